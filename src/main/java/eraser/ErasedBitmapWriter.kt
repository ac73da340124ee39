package eraser

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the erase masks of a design into its folder, each as the PNG its sticker's JSON names
 * (erase_image_<id>.png), so the design opens again with the same parts erased.
 */
object ErasedBitmapWriter {

    @JvmStatic
    fun writeAll(folder: String?, masks: Map<String, Bitmap>) {
        if (folder == null) return
        for ((name, mask) in masks) {
            FileOutputStream(File(folder, name)).use { mask.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
