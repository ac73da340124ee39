/*
 * Reports how a template archive download ended: a failure is logged, shown as a toast and closes
 * the download dialog, while success deletes the archive and starts extraction for the given file
 * name.
 */
package com.tordevik.postro.home

import com.paulomidia.R
import zip.ZipExtractCallback
import app.util.ToastUtils
import java.io.File

class TemplateDownloadCallback(private val activity: TemplateActivity) : ZipExtractCallback {

    override fun onError(throwable: Throwable, retry: Boolean) {
        throwable.printStackTrace()
        ToastUtils.show(activity, activity.getString(R.string.txt_template_download_error))
        TemplateActivity.dismissDownloadDialog(activity)
    }

    /**
     * The archive path is folderPath with .zip added; for example a folderPath of /data/t1 deletes
     * /data/t1.zip, and a failed delete is ignored.
     */
    override fun onSuccess(folderPath: String, fileName: String) {
        // Remove the downloaded archive before continuing with the template
        File("$folderPath.zip").delete()
        TemplateActivity.startExtractTaskFor(activity, fileName)
    }
}
