/*
 * Adds a freshly loaded bitmap to the editing draw view as a new sticker of type 8, named by
 * sourceName and stamped with the current time.
 */
package com.tordevik.postro.main

import android.graphics.Bitmap
import android.view.View
import com.evrolix.mystickers.StickerItem
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import java.io.File

internal class ImageLoadCompleteListener(
    private val activity: MainActivity,
    private val sourceName: String
) : SimpleImageLoadingListener() {

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        super.onLoadingComplete(imageUri, view, loadedImage)
        with(MainActivity.getBindingEditing(activity)) {
            // The template folder path goes through File first, so the sticker always receives an
            // absolute path even when the stored path is relative.
            drawView.addSticker(
                StickerItem(activity.applicationContext, File(MainActivity.getTemplateFolderPath(activity)).absolutePath, sourceName, loadedImage)
                    .withStickerType(8)
                    .setTimestamp(System.currentTimeMillis())
            )
        }
    }
}
