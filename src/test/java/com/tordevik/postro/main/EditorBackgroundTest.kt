/*
 * Exercises the background tab of a new design: a solid colour, three gradient types,
 * transparency, a library image that sets the canvas ratio, eight adjustment bars with their
 * centre snap, filter presets and blur. Each test opens a design with openNewDesign and reads the
 * result off the canvas, an ADrawView. The top-level helpers drive the UI as a user would: tapTab
 * finds a tool in the bottom tab list and taps it through tapItem, tapAt turns a progress value
 * into a touch on a SeekBar, and the pick helpers answer the activities the editor starts for a
 * result. They are public, so other tests in this package can call them.
 */
package com.tordevik.postro.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.util.FilterType
import com.evrolix.mystickers.ADrawView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import com.tordevik.postro.gradient.GradientPickerActivity
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tabs.BottomTabAdapter
import java.io.File

/** The background tab of a new design: colour, gradient, image, its effects, presets and blur. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class EditorBackgroundTest {
    /**
     * Packs the type code, its value and the view's width and height into one list, so one
     * assertEquals checks all four.
     */
    private fun ADrawView.background() = listOf(backgroundType1, backgroundImage1, viewWidth, viewHeight)

    @Test
    fun theColourAndTheThreeGradientsBecomeTheBackgroundOfTheSameCanvas() {
        val activity = openNewDesign("#3366CC").get()
        // The editor opens on the background tools, and the navigation highlights them.
        assertEquals(R.id.menu_background, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_main).selectedItemId)
        val canvas = activity.canvas()
        // Type 3 with the hex string is a colour background; the view stays 234 by 234 through
        // every step, so each tool replaces the background of the same canvas.
        assertEquals(listOf(3, "#3366CC", 234, 234), canvas.background())

        activity.pickBackgroundColour("#FF0000")
        assertEquals(listOf(3, "#FF0000", 234, 234), canvas.background())

        // The type becomes the gradient_type returned, 10, 11 or 12, and the value is the colour
        // string unchanged.
        for (type in listOf(10, 11, 12)) {
            activity.pickGradient("-65536,-256", type)
            assertEquals(listOf(type, "-65536,-256", 234, 234), canvas.background())
        }
        activity.tapTab(FilterType.BACKGROUND_TRANSPARENT)
        // Transparent is type 1 with an empty value.
        assertEquals(listOf(1, "", 234, 234), canvas.background())
    }

    @Test
    fun anImageFromTheLibraryIsTheBackgroundAndTheCanvasTakesItsCroppedRatio() {
        val activity = openNewDesign().get()
        val canvas = activity.canvas()
        val folder = activity.pickBackgroundImage(400, 100)
        // The crop screen gave a 4:1 image: the canvas fits that ratio into the same area.
        assertEquals(listOf(13, "Backgrounds_400x100.png", 320, 80), canvas.background())
        assertEquals(folder, canvas.backgroundImageParent1)
    }

    @Test
    fun theEightAdjustmentsSnapToTheCentreAndAPresetSetsThem() {
        val activity = openNewDesign().get()
        val canvas = activity.canvas()
        activity.tapTab(FilterType.BACKGROUND_EFFECTS)
        // One bar serves every effect; the chip chosen before it decides which value it moves.
        val bar = activity.findViewById<SeekBar>(R.id.seek_bar_background_effect_progress)
        // Bound getter references in the order of the effect chips, so values[i] reads the setting
        // that chip i controls.
        val values = listOf(canvas::getBrightnessProgress, canvas::getContrastProgress, canvas::getSaturationProgress,
            canvas::getExposureProgress, canvas::getTemperatureProgress, canvas::getColorizeIntensityProgress,
            canvas::getXProcessProgress, canvas::getHueProgress)
        for (i in values.indices) {
            activity.chooseEffect(i)
            // Even indices tap just above the centre and odd ones just below, so the snap is
            // checked from both sides.
            bar.tapAt(if (i % 2 == 0) 52 else 48)
            // colorize (5) has no centre; every other bar snaps to 50
            assertEquals(if (i == 5) 48 else 50, values[i]())
            // 70 + i lies outside the snap and differs for each bar, so a chip wired to the wrong
            // value fails here.
            bar.tapAt(70 + i)
            assertEquals(70 + i, values[i]())
        }
        activity.findViewById<View>(R.id.image_view_ok_background_effect).performClick()

        // The eight values after the manual edits; the preset must change at least one of them.
        val adjusted = values.map { it() }
        activity.choosePreset(3)
        assertEquals(3, canvas.backgroundFilterPosition)
        assertNotEquals(adjusted, values.map { it() })
    }

    @Test
    fun theBlurBarBlursTheBackground() {
        val activity = openNewDesign().get()
        activity.setBackgroundBlur(40)
        // A bar progress of 40 gives a canvas blur of 10.
        assertEquals(10f, activity.canvas().blur)
    }
}

/**
 * indexOf gives -1 for a tab the current list lacks, and the lookup in tapItem then fails on !!.
 */
fun MainActivity.tapTab(tab: FilterType) {
    val list = findViewById<RecyclerView>(R.id.recycler_view_bottom_tab)
    list.tapItem((list.adapter as BottomTabAdapter).getTabs().indexOf(tab))
}

fun RecyclerView.tapItem(position: Int) {
    // RecyclerView creates the holder only in a layout pass, so after scrolling the list is
    // measured and laid out at its own size before the lookup; the idle then runs what the click
    // posts.
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** A tap on the bar where [progress] lies, as a finger gives it. */
fun SeekBar.tapAt(progress: Int) {
    // The touch point along the track inside the padding: with width 600, paddings of 20 and max
    // 100, progress 52 gives 20 + 560 × 52 / 100 = 311.2.
    val x = paddingLeft + (width - paddingLeft - paddingRight) * progress / max.toFloat()
    val now = SystemClock.uptimeMillis()
    // A down and an up at the same point and time, halfway up the bar, as a tap; the idle lets the
    // posted updates run.
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, height / 2f, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The colour tab, the picker's hex field, then the picker's back button that keeps the colour. */
fun MainActivity.pickBackgroundColour(hex: String) {
    tapTab(FilterType.BACKGROUND_COLOR)
    val picker = findViewById<ViewGroup>(R.id.color_picker)
    (0 until picker.childCount).map { picker.getChildAt(it) }.filterIsInstance<EditText>().single().setText(hex)
    findViewById<View>(R.id.image_view_color_picker_back).performClick()
}

fun MainActivity.pickGradient(colours: String, type: Int) {
    tapTab(FilterType.BACKGROUND_GRADIENT)
    // The gradient tab starts GradientPickerActivity for a result, and the test answers it at once
    // with the colours and the type as extras.
    val started = shadowOf(this).nextStartedActivityForResult
    assertEquals(GradientPickerActivity::class.java.name, started.intent.component!!.className)
    shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("gradient", colours).putExtra("gradient_type", type))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The library tab; the library's crop result is a [width] x [height] image in the design's folder. */
fun MainActivity.pickBackgroundImage(width: Int, height: Int): String {
    tapTab(FilterType.BACKGROUND_PACKAGES)
    val started = shadowOf(this).nextStartedActivityForResult
    val folder = started.intent.getStringExtra("folder_path")!!
    // The name carries the size, and the canvas's image value must later equal it.
    val file = File(folder, "Backgrounds_${width}x$height.png").apply { parentFile!!.mkdirs() }
    // A blank ARGB bitmap will do, since only its size matters for the ratio.
    file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(file)))
    // Waits until the canvas names this file, since the crop result is loaded asynchronously.
    awaitMain { canvas().backgroundImage1.takeIf { it == file.name } }
    return folder
}

/** The effect list's chip [position], snapped to the centre. */
fun MainActivity.chooseEffect(position: Int) = findViewById<RecyclerView>(R.id.recycler_view_background_effect).tapItem(position)

fun MainActivity.choosePreset(position: Int) {
    tapTab(FilterType.BACKGROUND_FILTER)
    findViewById<RecyclerView>(R.id.recycler_view_filter_list).tapItem(position)
    findViewById<View>(R.id.image_view_ok_filter).performClick()
}

fun MainActivity.setBackgroundBlur(progress: Int) {
    tapTab(FilterType.BACKGROUND_BLUR)
    // Blur is set with the same tap as the effect bars and then confirmed with its ok button.
    findViewById<SeekBar>(R.id.seek_bar_blur_background).tapAt(progress)
    findViewById<View>(R.id.image_view_ok_blur_background).performClick()
}
