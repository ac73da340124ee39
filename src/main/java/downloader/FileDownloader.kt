package downloader

import android.app.Activity
import android.content.Context
import app.download.listener.DownloadListener2
import app.download.listener.DownloadTask
import java.lang.ref.WeakReference

/**
 * One download of one url into a folder, run by [DownloadTask]. Built with
 * [TemplateDownloaderBuilder]; the file keeps the url's last path segment as its name.
 */
class FileDownloader private constructor(private val task: DownloadTask) {

    fun start() {
        task.execute()
    }

    /** Reports onCancel to the listener and stops the task; neither onCompleted nor onFailure follows. */
    fun cancel() {
        task.cancelDownload()
    }

    class TemplateDownloaderBuilder(activity: Activity, private val url: String) {
        private val context = WeakReference<Context>(activity.applicationContext)
        private var directory: String? = null
        private var listener: DownloadListener2? = null

        fun setDestination(directory: String) = apply { this.directory = directory }

        fun setDownloadDir(directory: String) = setDestination(directory)

        fun setDirectory(directory: String) = setDestination(directory)

        /** The image's size does not change how it is fetched; DownloadTask takes none. */
        fun setSize(width: Int, height: Int) = this

        fun setListener(listener: DownloadListener2) = apply { this.listener = listener }

        fun build() = FileDownloader(
            DownloadTask(url, context, directory, TIME_OUT, listener, null, null, null)
        )
    }

    private companion object {
        /** Connect and read timeout, in milliseconds. */
        const val TIME_OUT = 30000
    }
}
