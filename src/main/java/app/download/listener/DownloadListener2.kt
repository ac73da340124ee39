package app.download.listener

import java.io.File

/**
 * The listener for `DownloadTask`.
 * Implementer of this interface will get progress and status updates of `DownloadTask`.
 * @see DownloadTask
 */
interface DownloadListener2 {

  /**
   * onCompleted will get invoked when the download is completed.
   * @param file  The file downloaded.
   */
  fun onCompleted(file: File?)

  /**
   * onStart will get invoked when downloading starts.
   */
  fun onStart()

  /**
   * onProgressUpdate will get invoked when progress updates.
   * @param downloaded  The number of downloaded bytes.
   * @param total  The number of total bytes to be downloaded.
   * @param percentage  The percentage of downloading process.
   */
  fun onProgressUpdate(percentage: Int, downloaded: Int, total: Int)

  /**
   * onCancel will get invoked when downloading processed is cancelled.
   */
  fun onCancel()

  /**
   * onFailure will get invoked when downloading fails.
   * @param error  The error message.
   */
  fun onFailure(error: String)

}
