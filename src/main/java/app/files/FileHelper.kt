package app.files

import android.graphics.BitmapFactory
import java.io.File

/** An image file's size from its header; 0 for a missing or unreadable file. */
object FileHelper {
    fun getWidth(file: File): Int = bounds(file).outWidth.coerceAtLeast(0)

    fun getHeight(file: File): Int = bounds(file).outHeight.coerceAtLeast(0)

    private fun bounds(file: File) = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        if (file.isFile) BitmapFactory.decodeFile(file.absolutePath, this)
    }
}
