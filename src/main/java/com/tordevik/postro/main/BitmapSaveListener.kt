/*
 * Takes a finished image load for the editing screen and puts the bitmap into the draw view. A
 * template image replaces the existing image with the same file name, and any other image is added
 * as a new sticker of type 4, stamped with the current time.
 */
package com.tordevik.postro.main

import android.graphics.Bitmap
import android.view.View
import com.evrolix.mystickers.StickerItem
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import java.io.File

internal class BitmapSaveListener(
    private val fromTemplate: Boolean,
    private val activity: MainActivity,
    private val file: File
) : SimpleImageLoadingListener() {

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        super.onLoadingComplete(imageUri, view, loadedImage)

        // fromTemplate is fixed at construction and chooses between replacing and adding. Both
        // paths pass the activity's template folder path and only the file's name, not its full
        // path.
        if (fromTemplate) {
            with(MainActivity.getBindingEditing(activity)) {
                drawView.replaceImage(MainActivity.getTemplateFolderPath(activity), file.name, loadedImage)
            }
        } else {
            with(MainActivity.getBindingEditing(activity)) {
                drawView.addSticker(
                    StickerItem(activity.applicationContext, MainActivity.getTemplateFolderPath(activity), file.name, loadedImage)
                        .withStickerType(4)
                        .setTimestamp(System.currentTimeMillis())
                )
            }
        }
    }

}
