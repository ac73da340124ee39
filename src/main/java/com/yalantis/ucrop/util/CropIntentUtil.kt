package com.yalantis.ucrop.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.lanrator.lib.constant.app.StorageManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UcropSizeActivity
import java.io.File

/**
 * The crop screen's intent for [uri]. The output is "<filePrefix><time>.jpg" (".png" when [isPng])
 * in [outputDirectory], else in the app's cache directory; a [maxSize] above 0 caps both sides of
 * the result. A circle crop dims a round layer, without the grid. Colours are
 * left to the screen's own resource defaults, which it reads as resource ids.
 */
fun Activity.getCropIntent(
    uri: Uri, outputDirectory: String? = null, isReplace: Boolean = false, isPng: Boolean = false,
    maxSize: Int = 0, filePrefix: String = "Image_", doCircleCrop: Boolean = false
): Intent {
    val directory = outputDirectory ?: StorageManager.getMyCacheDirectory(applicationContext)!!
    val output = File(directory, filePrefix + System.currentTimeMillis() + if (isPng) ".png" else ".jpg")
    val format = if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    return Intent(this, UcropSizeActivity::class.java)
        .putExtra(UCrop.EXTRA_INPUT_URI, uri)
        .putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(output))
        .putExtra(UCrop.EXTRA_REPLACE, isReplace)
        .putExtra("com.yalantis.ucrop.CompressionFormatName", format.name)
        .putExtra("com.yalantis.ucrop.MaxSizeX", maxSize)
        .putExtra("com.yalantis.ucrop.MaxSizeY", maxSize)
        .putExtra("com.yalantis.ucrop.CircleDimmedLayer", doCircleCrop)
        .putExtra("com.yalantis.ucrop.ShowCropGrid", !doCircleCrop)
}

// The other forms the callers use.
fun getCropIntent(
    activity: Activity, uri: Uri, outputDirectory: String, isReplace: Boolean, isPng: Boolean, maxSize: Int, filePrefix: String
) = activity.getCropIntent(uri, outputDirectory, isReplace, isPng, maxSize, filePrefix)

fun getCropIntent(activity: Activity, uri: Uri, doCircleCrop: Boolean, namePrefix: String) =
    activity.getCropIntent(uri, filePrefix = namePrefix, doCircleCrop = doCircleCrop)

@JvmName("getCropIntentWithPrefix")
fun Activity.getCropIntent(uri: Uri, doCircleCrop: Boolean, prefix: String) =
    getCropIntent(uri, filePrefix = prefix, doCircleCrop = doCircleCrop)
