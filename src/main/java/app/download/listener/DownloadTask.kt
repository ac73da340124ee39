package app.download.listener

import android.content.Context
import android.util.Pair
import app.util.CoroutineTask
import app.util.ConnectivityChecker
import app.util.MimeTypeUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

/**
 * A task for downloading a file from the given url.
 *
 * @Constructor
 * @param url  The url of the http request.
 * @param context  The application context, needed for safe checking of the network status.
 * @param downloadDir  The directory to which the file is to be downloaded.
 * @param timeOut  The connection and read timeout, in milliseconds.
 * @param listener  The listener to listen to the downloading process.
 * @param headers  The headers for the http request.
 * @param fileName  The name of the file. Also needed when the file had no extension.
 * @param extension  The extension of the file, going to be appended to file name.
 * When `fileName` is `null`, the task resolves the extension from the content type.
 * @see Void
 * @see Pair
 * @see CoroutineTask
 */
class DownloadTask(private val url: String,
                   private val context: WeakReference<Context>,
                   private val downloadDir: String?,
                   private val timeOut: Int,
                   private val listener: DownloadListener2?,
                   private val headers: Map<String, String>?,
                   private var fileName: String?,
                   private var extension: String?) : CoroutineTask<Void?, Void, Pair<Boolean, Exception?>>() {

  private var httpConnection: HttpURLConnection? = null
  private var downloadedBytes = 0
  private var totalBytes = 0
  private var progress = 0
  private var file: File? = null

  private fun resolveFileName() {
    // A missing header becomes the text "null" here, not a null value.
    val contentType = httpConnection?.getHeaderField("Content-Type").toString()
    if (fileName == null) {
      val contentDisposition = httpConnection?.getHeaderField("Content-Disposition")
      // Take the file name from the Content-Disposition header, unless the header has no "=".
      if (contentDisposition?.indexOf("=") != -1) {
        val bTempParts = contentDisposition?.split("=".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // For `attachment; filename="a.pdf"` the split gives `"a.pdf"`, the quotes are stripped,
        // and any directory part before '/' or '\' is dropped, leaving a.pdf.
        fileName = lastPathSegment(bTempParts?.get(1)?.replace("\"", ""))
        // Remove (.)extension from the fileName.
        fileName = fileName?.substringBeforeLast(".")
      }
      // Get the last part of url.
      if (fileName == null) {
        fileName = lastPathSegment(url.substringAfterLast("/"))
        // Remove (.)extension from the fileName.
        fileName = fileName?.substringBeforeLast(".")
      }
      fileName = fileName ?: System.currentTimeMillis().toString()
      // The extension is resolved only when no fileName was given; a caller-supplied name keeps
      // the caller's extension.
      extension = MimeTypeUtils.getExtension(contentType)
    }
  }

  private fun lastPathSegment(name: String?): String? =
      name?.substringAfterLast('/')?.substringAfterLast('\\')

  /**
   * Runs on the UI thread before `doInBackground`
   *
   * @see CoroutineTask.onPreExecute
   * @see .doInBackground
   * @see .onPostExecute
   */
  override fun onPreExecute() {
    super.onPreExecute()
    listener?.onStart()
  }

  /**
   * Cancels `DownloadTask`
   */
  fun cancelDownload() {
    // onCancel fires before the task is actually cancelled.
    listener?.onCancel()
    cancel(true)
  }

  /**
   * Does task work in background thread.
   *
   * @see CoroutineTask.doInBackground
   * @see .onPreExecute
   * @see .onPostExecute
   */
  override fun doInBackground(vararg params: Void?): Pair<Boolean, Exception?> {
    try {
      // Make connection
      val url = URL(url)
      // A url whose scheme does not yield an HttpURLConnection throws ClassCastException, which
      // the catch reports as a failure.
      this.httpConnection = url.openConnection() as HttpURLConnection
      httpConnection?.doInput = true
      // Timeout
      httpConnection?.readTimeout = timeOut
      // The same limit applies to connecting and to each read.
      httpConnection?.connectTimeout = timeOut
      // Allow redirect
      httpConnection?.instanceFollowRedirects = true
      // Set the method as get.
      httpConnection?.requestMethod = "GET"
      // Add the headers if any.
      headers?.forEach {
        httpConnection?.setRequestProperty(it.key, it.value)
      }
      // Now connect
      httpConnection?.connect()
      // Must run after connect(), because it reads response headers.
      resolveFileName()
      // Get the content length.
      totalBytes = httpConnection?.contentLength!!

      file = File(downloadDir + File.separator + fileName + "." + extension)
      // Check whether given url content is already in the downloaded directory.
      if (file!!.exists() && file?.length() == totalBytes.toLong()) {
        // A file of the same size is treated as already downloaded and its body is not read.
        httpConnection?.disconnect()
        return Pair(true, null)
      }
      // Get input stream
      val inputStream = BufferedInputStream(httpConnection?.inputStream)
      // Create the file output stream.
      val fileOutputStream =
          if (downloadedBytes == 0) FileOutputStream(file)
          else FileOutputStream(file, true)

      val bufferedOutputStream = BufferedOutputStream(fileOutputStream, 1024)
      try {

      val data = ByteArray(32768)
      // This local starts at -1 and shadows the field, so the first chunk always reports progress.
      var progress = -1
      var count: Int
      while (true) {
        count = inputStream.read(data, 0, 1024)
        // Cancelling leaves the loop normally, so the streams are still flushed and closed below.
        if (count < 0 || isCancelled) {
          break
        }
        // Check the internet connection.
        if (!ConnectivityChecker.isNetworkConnected(context.get()!!))
          // If the context has been collected, the !! throws and the catch below reports that as a
          // failure.
          return Pair(false, IllegalStateException("Please check your network!"))

        bufferedOutputStream.write(data, 0, count)
        downloadedBytes += count
        // Computed in float because downloadedBytes * 100 in Int overflows above about 21 MB; for
        // example, 512 of 2048 bytes gives 25.
        this.progress = ((downloadedBytes * 100.0f) / totalBytes.toLong()).toInt()

        // Reports only when the whole percentage changes, so there are at most about a hundred
        // callbacks whatever the file size.
        if (totalBytes > 0 && progress != this.progress) {
          listener?.onProgressUpdate(this.progress, downloadedBytes, totalBytes)
          // Set `progress` to the current progress.
          progress = this.progress
        }
      }
      // Flush the memory data.
      bufferedOutputStream.flush()
      } finally {
      // Close the streams and the connection.
      bufferedOutputStream.close()
      inputStream.close()
      httpConnection?.disconnect()
      }

      return Pair(true, null)
    } catch (e: Exception) {
      httpConnection?.disconnect()
      return Pair(false, e)
    }
  }

  /**
   * Runs on the UI thread after `cancel(boolean)` is invoked and
   * `doInBackground(Object[])` has finished.
   *
   * @param result the result, if any, returned by `doInBackground(Object...)`
   *
   * @see .onPreExecute
   * @see .doInBackground
   * @see .onPostExecute
   * @see [CoroutineTask.cancel]
   * @see [CoroutineTask.isCancelled]
   */
  override fun onCancelled(result: Pair<Boolean, Exception?>?) {
    super.onCancelled(result)
    // Disconnect.
    httpConnection?.disconnect()
    // Removes whatever is at the resolved path, including a partially written file.
    file?.delete()
  }

  /**
   * Runs on the UI thread after `doInBackground`. The
   * specified result is the value returned by `doInBackground`.
   *
   * @param result The result of the operation computed by [.doInBackground].
   *
   * @see .onPreExecute
   * @see .doInBackground
   * @see .cancel
   * @see .isCancelled
   */
  override fun onPostExecute(result: Pair<Boolean, Exception?>?) {
    super.onPostExecute(result)
    // A cancelled task reports onFailure even if doInBackground returned success.
    if (!isCancelled) {
      result?.let {
        if (it.first) {
          listener?.onCompleted(file)
        } else listener?.onFailure(result.second.toString())
      }
    } else listener?.onFailure("Download cancelled")
  }

  /**
   * Returns the equality of this object with the specified object.
   *
   * @return `true` if this is equal to other object, `false` otherwise.
   *
   * @see Object.equals
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DownloadTask) return false

    if (url != other.url) return false
    // WeakReference compares by identity, so two references to the same context are unequal.
    if (context != other.context) return false
    if (downloadDir != other.downloadDir) return false
    if (timeOut != other.timeOut) return false
    if (listener != other.listener) return false
    if (headers != other.headers) return false
    // fileName and extension change in resolveFileName, so equals and hashCode of a task can
    // change once it runs.
    if (fileName != other.fileName) return false
    if (extension != other.extension) return false

    return true
  }

  /**
   * Returns the hash code value of `DownloadTask`.
   *
   * @return  a hash code value for this object.
   *
   * @see Object.hashCode
   */
  override fun hashCode(): Int {
    var result = url.hashCode()
    result = 31 * result + context.hashCode()
    result = 31 * result + (downloadDir?.hashCode() ?: 0)
    result = 31 * result + timeOut
    result = 31 * result + (listener?.hashCode() ?: 0)
    result = 31 * result + (headers?.hashCode() ?: 0)
    result = 31 * result + (fileName?.hashCode() ?: 0)
    result = 31 * result + (extension?.hashCode() ?: 0)
    return result
  }

  /**
   * Returns the string representation of `DownloadTask`.
   *
   * @return  a string representing this object.
   *
   * @see Object.toString
   */
  override fun toString(): String {
    return "DownloadTask(url=$url, context=$context, downloadDir=$downloadDir, timeOut=$timeOut" +
        ", downloadListener=${listener}, header=$headers, fileName=$fileName, extension=$extension)"
  }

}
