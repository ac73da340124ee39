/*
 * Converts between dp and pixels, measures the action bar, status bar and screen, picks a grid
 * column count, fits a size into a box and checks numeric input. Most conversions read density
 * from Resources.getSystem(), which holds whole-device metrics rather than an activity's.
 * getActionBarHeight and getStatusBarHeight fall back on these conversions when platform values
 * are missing.
 */
@file:JvmName("LayoutUtilKt")

package app.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.paulomidia.R

/**
 * The text must have at least two characters and parse to an integer of 80 or more. 95 passes, 8
 * fails on length before any parsing, and 079 parses to 79 and fails.
 */
internal fun TextInputEditText.isEditTextValid(): Boolean {
    val searchString = this.text
    return searchString !== null && searchString.isNotEmpty() && searchString.toString().isValueAtLeast80()
}

internal fun String.isValueAtLeast80(): Boolean {
    return this.length >= 2 && Integer.parseInt(this) >= 80
}

/**
 * Uses the given context's display metrics and truncates the fraction.
 */
internal fun Int.dipToPixels(context: Context, dp: Int): Int {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
    ).toInt()
}

@JvmName("getActionBarHeightOf")
internal fun getActionBarHeight(activity: AppCompatActivity): Int = activity.getActionBarHeight()

/**
 * Tries three sources in order: the support action bar's height, which is 0 before layout or
 * without an action bar, then the theme's actionBarSize, then 56 dp. Any exception also gives 56
 * dp.
 */
internal fun <T : AppCompatActivity> T.getActionBarHeight(): Int {
    return try {
        var actionBarHeight = 0
        supportActionBar?.let { actionBarHeight = it.height }
        if (actionBarHeight > 0) return actionBarHeight

        val tv = TypedValue()
        when {
            theme.resolveAttribute(android.R.attr.actionBarSize, tv, true) -> actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }
        if (actionBarHeight > 0) return actionBarHeight

        dpToPixels(56)
    } catch (e: Exception) {
        dpToPixels(56)
    }
}

/**
 * Read once when the file's statics initialize, unlike scaledDensity, which is recomputed on each
 * read.
 */
internal val screenDensityDpi: Int = Resources.getSystem().displayMetrics.densityDpi

internal val scaledDensity: Int
    get() {
        // Uses integer math: 420 gives 150, and 480 gives 72000 / 420 = 171.
        return 150 * Resources.getSystem().displayMetrics.densityDpi / 420
    }

@JvmName("getScreenSizeOf")
internal fun getScreenSize(activity: AppCompatActivity): IntArray = activity.getScreenSize()

/**
 * Width then height in pixels of the whole display, from system metrics.
 */
internal fun <T : AppCompatActivity> T.getScreenSize(): IntArray {
    return intArrayOf(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
}

@JvmName("getGridColumnCountOf")
internal fun getGridColumnCount(context: Context): Int = context.getGridColumnCount()

/**
 * Phones get 2 columns, tablets 3, and tablets whose use_four_columns flag is set get 4.
 */
internal fun Context.getGridColumnCount(): Int {
    return when {
        resources.getBoolean(R.bool.is_tablet) -> {
            when {
                resources.getBoolean(R.bool.use_four_columns) -> 4
                else -> 3
            }
        }
        else -> 2
    }
}

@JvmName("getStatusBarHeightOf")
internal fun getStatusBarHeight(activity: AppCompatActivity): Int = activity.getStatusBarHeight()

/**
 * Prefers the platform status_bar_height dimension. When that is absent it uses 26 dp with this
 * activity's density, and on an exception 26 dp with the system density.
 */
internal fun <T : AppCompatActivity> T.getStatusBarHeight(): Int {
    return try {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) return resources.getDimensionPixelSize(resourceId)
        return (26 * resources.displayMetrics.density).toInt()
    } catch (e: Exception) {
        return dpToPixels(26)
    }
}

@JvmName("isTabletOf")
internal fun isTablet(context: Context): Boolean = context.isTablet()

internal fun Context.isTablet(): Boolean {
    return resources.getBoolean(R.bool.is_tablet)
}

internal fun fitSizeWithin(size: DoubleArray, mainWidth: Number, mainHeight: Number): DoubleArray =
    size.fitSizeWithin(mainWidth.toDouble(), mainHeight.toDouble())

/**
 * Index 0 is width and 1 is height, and the aspect ratio is kept. Example: 1920x1080 into 1000x500
 * first gives height 562.5, which is too tall, so both scale by 500/562.5 to about 888.9x500. A
 * portrait 1080x1920 into 500x1000 mirrors this to about 500x888.9.
 */
internal fun DoubleArray.fitSizeWithin(mainWidth: Double, mainHeight: Double): DoubleArray {
    var finalWidth: Double
    var finalHeight: Double

    // landscape or square source: fit to the width first
    if (this[0] / this[1] >= 1) {
        finalHeight = this[1] * (mainWidth / this[0])
        if (finalHeight > mainHeight) {
            val ratio = mainHeight / finalHeight
            finalWidth = mainWidth * ratio
            finalHeight *= ratio
        } else {
            finalWidth = mainWidth
        }
    } else {
        finalWidth = this[0] * (mainHeight / this[1])
        if (finalWidth > mainWidth) {
            val ratio = mainWidth / finalWidth
            finalWidth *= ratio
            finalHeight = mainHeight * ratio
        } else {
            finalHeight = mainHeight
        }
    }

    return doubleArrayOf(finalWidth, finalHeight)
}

/**
 * Truncates after scaling: at density 2.625, 10 dp gives 26.
 */
internal fun dpToPixels(dpi: Int): Int {
    return (dpi * Resources.getSystem().displayMetrics.density).toInt()
}

@JvmName("dpToPixelsOf")
internal fun Int.dpToPixels(): Int = dpToPixels(this)

internal val Int.dpToPixels: Int
    get() = dpToPixels(this)

internal val Int.dpToPixelsFloat: Float
    get() = dpToPixelsFloat(this)

internal fun dpToPixelsFloat(dpi: Int): Float {
    return dpi * Resources.getSystem().displayMetrics.density
}

/**
 * fraction is a percentage: lerp(25, 10f, 30f) = 20 * 25 / 100 + 10 = 15, and values outside 0 to
 * 100 extrapolate.
 */
internal fun lerp(fraction: Int, start: Float, end: Float): Float {
    return (end - start) * fraction / 100f + start
}
