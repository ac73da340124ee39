package com.yalantis.ucrop.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.lanrator.lib.constant.app.StorageManager
import java.io.File

/**
 * uCrop's FileUtils with the fork's additions, in one class: getPath and copyFile stand in for the
 * library's (not served here); getFileName and sanitize are the fork's own.
 */
object FileUtils {

    /** The file path behind [uri]: a file Uri's own path, or the media store's data column. */
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        if ("content".equals(uri.scheme, true)) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst() && it.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) return it.getString(0)
            }
        }
        return null
    }

    fun copyFile(pathFrom: String, pathTo: String) {
        if (pathFrom == pathTo) return
        File(pathFrom).inputStream().use { input -> File(pathTo).outputStream().use { input.copyTo(it) } }
    }

    /**
     * Copies a picked font file into the font folder (an archive into the font cache) and returns
     * its path; "<name>.exist" when a file of that name is there already, null when unreadable.
     */
    fun getFileName(uri: Uri, context: Context): String? {
        val name = File(context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: return null).name
        val directory = if (name.endsWith(".zip", true)) StorageManager.getFontCacheDirectory(context)
        else StorageManager.getFontDirectory(context)
        val target = File(directory ?: return null, name)
        if (target.exists()) return "$name.exist"
        context.contentResolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } }
            ?: return null
        return target.absolutePath
    }

    /** A font's shown name from its file name: "Open_Sans-Bold.ttf" gives "Open Sans Bold". */
    fun sanitize(fileName: String): String =
        fileName.substringBeforeLast('.').replace('_', ' ').replace('-', ' ').trim().replace(Regex("\\s+"), " ")
}
