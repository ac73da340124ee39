/*
 * Gathers small Android helpers for activities and views: visibility toggles, short property
 * animations, seek bar progress animation, an error dialog, file copy, write and delete routines,
 * solid-color PNG creation, asset reading, a connectivity check, a share chooser limited to
 * matching apps, and image loader display options. Many helpers are Kotlin extensions paired with
 * a top-level wrapper renamed through @JvmName, so Java code can call them as plain static
 * methods. Most file helpers catch IOException, print the trace and report failure through a false
 * or null result, while copyRecursively throws instead. Animations start at once and keep no state
 * between calls.
 */
package app.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.paulomidia.R
import com.lanrator.lib.constant.app.StorageManager
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.Writer
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@JvmName("showViewOf")
internal fun showView(view: View) = view.showView()

/**
 * Writes visibility only when it differs, so calling this on a view that is already visible
 * changes nothing.
 */
internal fun View.showView() {
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
}

@JvmName("showErrorDialogOf")
internal fun showErrorDialog(activity: AppCompatActivity, ignored: Throwable) = activity.showErrorDialog(ignored)

/**
 * Does nothing once the activity is finishing, so no dialog window is attached to an activity that
 * is going away. The throwable's own message, even an empty one, is shown in place of the generic
 * server error text, and the single button only dismisses.
 */
internal fun AppCompatActivity.showErrorDialog(ignored: Throwable) {
    if (!isFinishing) {
        var message = getString(R.string.txt_server_error)
        if (ignored.message != null) {
            message = ignored.message!!
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.txt_error))
            .setMessage(message)
            .setPositiveButton(R.string.txt_ok) { dialog, _ -> dialog?.dismiss() }
            .create()
            .show()
    }
}

/**
 * Shrinks the view to 80% on both axes and back in 300 ms with deceleration; the start value is an
 * explicit 1.0, so a view scaled elsewhere jumps to 1.0 first.
 */
internal fun View.playScalePulse() {
    val scaleAnimation: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.80f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.80f, 1.0f)
    )
    scaleAnimation.interpolator = DecelerateInterpolator()
    scaleAnimation.duration = 300

    AnimatorSet().apply {
        play(scaleAnimation)
    }.start()
}

/**
 * Example: timestamp 1234 gives th_1234.png, and equal timestamps give the same name.
 */
internal fun getThumbnailName(timeStamp: Long): String {
    return "th_$timeStamp.png"
}

/**
 * FileWriter replaces any existing content at jsonPath, and use closes the writer even if write
 * throws. An IOException is only printed, so the caller gets no sign that the write failed.
 */
internal fun writeTextToFile(jsonPath: String, data: String) {
    try {
        val writer: Writer = FileWriter(File(jsonPath))
        writer.use { it.write(data) }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

@JvmName("slideInViewOf")
internal fun slideInView(view: View) = view.slideInView()

/**
 * Starts the view 160 dp below its laid-out position, converted with the system density, and
 * slides it up to translationY 0 over 300 ms.
 */
internal fun View.slideInView() {
    val slideUpAnimation: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, dpToPixelsFloat(160), 0.0f)
    )
    slideUpAnimation.interpolator = DecelerateInterpolator()
    slideUpAnimation.duration = 300

    AnimatorSet().apply {
        play(slideUpAnimation)
    }.start()
}

/**
 * Moves the view down by its own height and back over 440 ms while alpha goes 1 to 0 to 1 over 320
 * ms, so the fade ends before the slide. The set's LinearInterpolator applies to both animators.
 * height is read at call time, so before layout it is 0 and only the fade shows.
 */
internal fun View.playBounceAndFade() {
    val slideUpAnimation = ObjectAnimator.ofFloat(
            this,
            View.TRANSLATION_Y,
            0f,
            height.toFloat(),
            0f
    )
            .setDuration(440)

    val fadeInOutAnimation = ObjectAnimator.ofFloat(
            this, View.ALPHA,
            1.0f, 0.0f, 1.0f
    )
            .setDuration(320)

    AnimatorSet().apply {
        interpolator = LinearInterpolator()
        playTogether(slideUpAnimation, fadeInOutAnimation)
    }.start()
}

@JvmName("isLastCallExpiredOf")
internal fun isLastCallExpired(activity: AppCompatActivity, lastCall: String) = activity.isLastCallExpired(lastCall)

/**
 * A stored value of -1 counts as not expired. Elapsed time is truncated to whole days and must
 * exceed 10: 10 days and 23 hours gives 10 and false, while 11 days gives true.
 */
internal fun <T : AppCompatActivity> T.isLastCallExpired(lastCall: String): Boolean {
    val lastCallTime = AppSetupState.getStoredTimestamp(this, lastCall)
    val maxPassesInDays = 10

    if (lastCallTime == -1L) return false

    val millisecondsPassed = System.currentTimeMillis() - lastCallTime
    val daysPassed = TimeUnit.MILLISECONDS.toDays(millisecondsPassed)

    return daysPassed > maxPassesInDays
}

@JvmName("clearCachesOf")
internal fun clearCaches(activity: AppCompatActivity) = activity.clearCaches()

/**
 * Empties two StorageManager directories, skipping either one whose path is null; the directories
 * themselves are kept.
 */
internal fun <T : AppCompatActivity> T.clearCaches() {
    val audioFiles = StorageManager.getMyCacheDirectory(this)

    audioFiles?.let {
        File(audioFiles).deleteDirectoryContents()
    }

    val tempDir = StorageManager.getServerTemplateDirectory(this)

    tempDir?.let {
        File(tempDir).deleteDirectoryContents()
    }
}

/**
 * Copies a file, or a directory with everything in it.
 */
@JvmName("copyFileOf")
internal fun copyFile(source: File, target: File) = source.copyRecursively(target)

/**
 * Copies the bytes with a single channel transfer from offset 0 over the source size, overwriting
 * pathTo, whose parent must already exist. Both channels close through use. Returns false after
 * printing the trace on IOException.
 */
internal fun File.copyFile(pathTo: File): Boolean {
    return try {
        val inputChannel = FileInputStream(this).channel
        inputChannel.use {
            val outputChannel = FileOutputStream(pathTo).channel
            outputChannel.use {
                inputChannel.transferTo(0, inputChannel.size(), outputChannel)
            }
        }

        return true
    } catch (e: IOException) {
        e.printStackTrace()
        return false
    }
}

/**
 * For a directory it creates the target with mkdirs when missing and recurses into each child by
 * name; for a plain file it calls copyFile and turns false into an IOException. A failure stops
 * the walk with part of the tree already copied.
 */
@Throws(IOException::class)
internal fun File.copyRecursively(targetLocation: File) {
    if (this.isDirectory) {
        if (!targetLocation.exists() && !targetLocation.mkdirs()) {
            throw IOException("Cannot create dir " + targetLocation.absolutePath)
        }

        val children = this.list()!!

        for (item in children) {
            File(this, item).copyRecursively(File(targetLocation, item))
        }
    } else {
        if (!this.copyFile(targetLocation)) {
            throw IOException("Cannot copy file " + targetLocation.absolutePath)
        }
    }
}

/**
 * Fills a 200 by 200 ARGB_8888 bitmap with colorInt and saves it as PNG, returning the file, or
 * null if saving fails or anything throws.
 */
internal fun createSolidColorImage(sourceLocation: String, colorInt: Int): File? {
    return try {
        val width = 200
        val height = 200
        val conf = Bitmap.Config.ARGB_8888
        val bitmap = Bitmap.createBitmap(width, height, conf)
        bitmap.eraseColor(colorInt)
        saveBitmap(
            File(sourceLocation),
            bitmap,
            Bitmap.CompressFormat.PNG
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; an unparsable string throws
 * IllegalArgumentException, which is caught here, so the result is null.
 */
internal fun createSolidColorImageFromHex(sourceLocation: String, colorHex: String): File? {
    return try {
        val width = 200
        val height = 200
        val conf = Bitmap.Config.ARGB_8888
        val bitmap = Bitmap.createBitmap(width, height, conf)
        bitmap.eraseColor(Color.parseColor(colorHex))
        saveBitmap(
                File(sourceLocation),
                bitmap,
                Bitmap.CompressFormat.PNG
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Works depth first: each child directory is emptied before its own delete, because File.delete
 * removes only empty directories. The receiver itself stays. listFiles returns null for a
 * non-directory or an unreadable one, and then nothing happens.
 */
internal fun File.deleteDirectoryContents() {
    if (!this.exists()) return

    val children = this.listFiles()

    children?.let {
        for (c in children) {
            when {
                c.isDirectory -> {
                    c.deleteDirectoryContents()
                    c.delete()
                }
                else -> c.delete()
            }
        }
    }
}

/**
 * Builds fresh Universal Image Loader options: one placeholder for loading, an empty URI and
 * failure, a 160 ms fade-in, and memory and disk caching. resetViewBeforeLoading clears a reused
 * view so it does not show its previous image.
 */
internal fun buildImageOptions(): DisplayImageOptions {
    val placeholder = R.drawable.img_placeholder
    return DisplayImageOptions.Builder()
        .resetViewBeforeLoading(true)
        .displayer(FadeInBitmapDisplayer(160))
        .showImageOnLoading(placeholder)
        .showImageForEmptyUri(placeholder)
        .showImageOnFail(placeholder)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build()
}

@JvmName("readAssetTextOf")
internal fun readAssetText(context: Context, fileName: String) = context.readAssetText(fileName)

/**
 * Reads the asset into a buffer sized by available() and decodes it as UTF-8; returns null when
 * opening or reading fails.
 */
internal fun Context.readAssetText(fileName: String): String? {
    return try {
        val inputStream = assets.open(fileName)
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        val charset = Charset.forName("UTF-8")
        String(buffer, charset)
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}

@JvmName("hideViewOf")
internal fun hideView(view: View) = view.hideView()

/**
 * INVISIBLE keeps the view's space in the layout, unlike GONE.
 */
internal fun View.hideView() {
    if (this.visibility != View.INVISIBLE) {
        this.visibility = View.INVISIBLE
    }
}

@JvmName("isNetworkAvailableOf")
internal fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()

/**
 * API 23 and up check the active network's capabilities, and older versions use the legacy
 * NetworkInfo type. In both cases only Wi-Fi, cellular and Ethernet count, and no active network
 * gives false. It checks only for a connection, not whether the internet is reachable.
 */
internal fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= 23) {
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    } else {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return false
        return when (activeNetworkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> true
            ConnectivityManager.TYPE_MOBILE -> true
            ConnectivityManager.TYPE_ETHERNET -> true
            else -> false
        }
    }
}

/**
 * Returns how many matching apps were offered. It returns 0 when the activity is null or
 * finishing, when nothing matches, or when an exception occurs.
 */
internal fun File.shareImageFile(
    activity: Activity?,
    shareApp: String,
    requestCode: Int,
    shareStringTag: String = "@ExampleDev"
): Int {
    // Counts the matched apps and also serves as the insert index into appIntentList.
    var intentCount = 0

    try {
        if (activity == null || activity.isFinishing) return intentCount

        val intent = Intent(Intent.ACTION_SEND)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, this), "image/*")

        val appIntentList = ArrayList<Intent>()
        val packageManager = activity.applicationContext.packageManager
        val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        for (resInfo in resInfoList) {
            val packageName = resInfo.activityInfo.packageName
            val activityName = resInfo.activityInfo.name

            // Skips this app's own share targets.
            if (packageName.equals(activity.packageName, ignoreCase = true)) continue

            // Substring match, so a short shareApp can match several packages.
            if (packageName.contains(shareApp)) {
                val targetIntent = Intent(Intent.ACTION_SEND)
                targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                targetIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, this), "image/*")
                targetIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName, this))
                // A later putExtra under the same key replaces the earlier one, so EXTRA_STREAM
                // ends up holding the last value put.
                targetIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName, this))
                // The explicit component sends the intent straight to the matched activity.
                targetIntent.component = ComponentName(packageName, activityName)
                // LabeledIntent carries the app's label and icon, so the chooser shows that app.
                val intentApp = LabeledIntent(targetIntent, packageName, resInfo.loadLabel(packageManager), resInfo.icon)
                intentApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intentApp.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, this), "image/*")
                intentApp.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName, this))
                intentApp.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName, this))
                appIntentList.add(intentCount++, intentApp)
            }
        }

        if (intentCount == 0) return intentCount

        // The last collected intent becomes the chooser's main target and the rest go into
        // EXTRA_INITIAL_INTENTS; with one match the extra array is empty.
        val chooserIntent = Intent.createChooser(appIntentList.removeAt(appIntentList.size - 1), activity.getString(R.string.txt_share_via))
        val extraIntents = appIntentList.toTypedArray<Parcelable>()
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents)
        activity.startActivityForResult(chooserIntent, requestCode)
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception, even after intents were collected, reports 0.
        intentCount = 0
    }
    return intentCount
}

@JvmName("moveCursorToEndOf")
internal fun moveCursorToEnd(editText: EditText) = editText.moveCursorToEnd()

/**
 * Places a collapsed selection after the last character, so typing continues at the end.
 */
internal fun EditText.moveCursorToEnd() {
    setSelection(this.text.length)
}

@JvmName("scanMediaFileOf")
internal fun scanMediaFile(activity: AppCompatActivity, filePath: String) = activity.scanMediaFile(filePath)

/**
 * The null MIME type lets the scanner infer it from the file, and the completion callback does
 * nothing.
 */
internal fun <T : AppCompatActivity> T.scanMediaFile(filePath: String) {
    MediaScannerConnection.scanFile(this, arrayOf(filePath), null) { _: String, _: Uri? -> }
}

/**
 * Quality 100 is ignored for PNG. Any existing file is overwritten, and use closes the stream
 * after the flush. Returns file, or null on IOException.
 */
internal fun saveBitmap(file: File, bmp: Bitmap, format: Bitmap.CompressFormat): File? {
    return try {
        FileOutputStream(file).use { out ->
            bmp.compress(format, 100, out)
            out.flush()
        }
        file
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}

@JvmName("setSeekBarMaxAndAnimateOf")
internal fun setSeekBarMaxAndAnimate(seekBar: SeekBar, maxValue: Int, currentValue: Int) =
    seekBar.setSeekBarMaxAndAnimate(maxValue, currentValue)

/**
 * Sets max first, so the new progress is not clamped to the old maximum. API 24 and up animate
 * through setProgress(value, true); older versions run a 260 ms linear ValueAnimator from the
 * current progress to currentValue.
 */
internal fun SeekBar.setSeekBarMaxAndAnimate(maxValue: Int, currentValue: Int) {
    this.max = maxValue

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.setProgress(currentValue, true)
    } else {
        ValueAnimator().apply {
            duration = 260L
            interpolator = LinearInterpolator()
            setIntValues(this@setSeekBarMaxAndAnimate.progress, currentValue)
            addUpdateListener { animation -> this@setSeekBarMaxAndAnimate.progress = animation.animatedValue as Int }
        }.start()
    }
}

@JvmName("animateSeekBarProgressOf")
internal fun animateSeekBarProgress(seekBar: SeekBar, currentValue: Int) = seekBar.animateSeekBarProgress(currentValue)

/**
 * Works like setSeekBarMaxAndAnimate but leaves max unchanged; the progress setter clamps values
 * outside the bar's range.
 */
internal fun SeekBar.animateSeekBarProgress(currentValue: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.setProgress(currentValue, true)
    } else {
        ValueAnimator().apply {
            duration = 260L
            interpolator = LinearInterpolator()
            setIntValues(this@animateSeekBarProgress.progress, currentValue)
            addUpdateListener { animation -> this@animateSeekBarProgress.progress = animation.animatedValue as Int }
        }.start()
    }
}
