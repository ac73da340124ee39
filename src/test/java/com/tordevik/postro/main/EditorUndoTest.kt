/*
 * Drives the editor in Robolectric and checks that the toolbar's undo and redo buttons step the
 * canvas through exactly the states its edits produced. Each test opens a new design, makes a
 * chain of edits through the real controls or straight on the canvas, and hands them to
 * checkUndoRedo. checkUndoRedo snapshots a state function after every edit, undoes back to the
 * start and redoes to the end, then reads both buttons through buttons at each end. Every toolbar
 * tap goes through click, which idles the main looper so posted work has run before the next read.
 * One test instead checks the history's step limit and what a fresh edit does to redo.
 */
package com.tordevik.postro.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import app.util.FilterType
import com.evrolix.mystickers.ADrawView
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The toolbar's undo and redo buttons over the edits the editor records, in a new design. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class EditorUndoTest {
    /**
     * Idling after the click runs the handlers the button posted, so the caller reads the state
     * the tap left rather than the one before it.
     */
    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Enabled and lit, or disabled and dimmed: (undo, redo). */
    private fun MainActivity.buttons() = listOf(R.id.action_image_undo, R.id.action_image_redo).map {
        findViewById<View>(it).run { assertEquals(if (isEnabled) 1f else 0.65f, alpha); isEnabled }
    }

    /** Records [state] after each edit, then walks back with undo and forth with redo. */
    private fun MainActivity.checkUndoRedo(state: () -> Any, edits: List<() -> Unit>, earlier: Boolean = false) {
        // The first entry is the state before any edit, so states ends with one more entry than
        // there are edits.
        val states = mutableListOf(state())
        // An edit that changed nothing would let the undo and redo walks pass without proving
        // anything, so each edit must move the state.
        edits.forEachIndexed { n, edit -> edit(); states += state(); assertNotEquals("edit $n", states[n], states[n + 1]) }
        // Walks down from the second-to-last index: with three edits there are four states, three
        // undo clicks, and the checks land on 2, then 1, then 0.
        for (i in states.size - 2 downTo 0) {
            click(R.id.action_image_undo)
            assertEquals("undo to $i", states[i], state())
        }
        // With every checked edit undone, undo stays enabled only when earlier steps were already
        // in the history, and redo must be enabled.
        assertEquals(listOf(earlier, true), buttons())
        // Redoes forward from index 1 up to the last state, one click per edit.
        for (i in 1 until states.size) {
            click(R.id.action_image_redo)
            assertEquals("redo to $i", states[i], state())
        }
        // At the end the whole chain is back, so undo is enabled and redo has nothing left to
        // redo.
        assertEquals(listOf(true, false), buttons())
    }

    /**
     * Gathers every background field into one list, so a single equality compares them all and an
     * undo that puts back only some of them fails.
     */
    private fun ADrawView.background() = listOf(backgroundType1, backgroundImage1, viewWidth, viewHeight, brightnessProgress,
        contrastProgress, saturationProgress, exposureProgress, temperatureProgress, colorizeIntensityProgress, xProcessProgress,
        hueProgress, blur, backgroundFilterPosition)

    @Test
    fun eachBackgroundEditIsUndoneAndRedone() {
        val activity = openNewDesign().get()
        val canvas = activity.canvas()
        // A new design starts with an empty history, so earlier stays false for this first chain.
        activity.checkUndoRedo({ canvas.background() }, listOf(
            { activity.pickBackgroundColour("#FF0000") },
            { activity.pickGradient("-65536,-256", 11) },
            { activity.pickBackgroundImage(300, 200) },
            { activity.tapTab(FilterType.BACKGROUND_TRANSPARENT) },
        ))
        val bar = activity.findViewById<SeekBar>(R.id.seek_bar_background_effect_progress)
        // from the original preset: undoing a preset puts back the one before, whose adjustments
        // the new design's template (all 0) does not give
        activity.choosePreset(0)
        // choosePreset(0) and the first chain are already in the history, so undo must still be
        // enabled after walking this chain back.
        activity.checkUndoRedo({ canvas.background() }, listOf(
            { activity.choosePreset(3) },
            { activity.tapTab(FilterType.BACKGROUND_EFFECTS); activity.chooseEffect(0); bar.tapAt(70) },
            { activity.chooseEffect(1); bar.tapAt(30); activity.click(R.id.image_view_ok_background_effect) },
            { activity.choosePreset(5) },
            { activity.setBackgroundBlur(40) },
        ), earlier = true)
    }

    @Test
    fun eachTextEditIsUndoneAndRedoneAndADeletedTextComesBackInItsPlace() {
        val activity = openNewDesign().get()
        val canvas = activity.canvas()
        // Switches the bottom bar to the text menu, so tapping the TEXT tab below opens the text
        // dialog.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_main).selectedItemId = R.id.menu_text
        // Types the text into the latest dialog, confirms it and idles, then returns the sticker
        // the canvas now handles, which is the one just added.
        fun addText(text: String): TextSticker {
            activity.tapTab(FilterType.TEXT)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.editTextDialog).setText(text)
            dialog.findViewById<View>(R.id.imageViewDialogOk).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return canvas.handlingSticker as TextSticker
        }
        // Set inside the edits, so later edits and the checks after the walk can name the very
        // stickers that were added.
        lateinit var first: TextSticker
        lateinit var second: TextSticker
        // The cast assumes only text stickers are on the canvas, which holds because every sticker
        // this test adds is one.
        fun state() = canvas.stickerList.map { s -> (s as TextSticker).run { listOf(text, centerX, centerY, colorHex, colorPalette) } }
        activity.checkUndoRedo(::state, listOf(
            { first = addText("one") },
            { second = addText("two") },
            { canvas.setHandlingSticker(first); canvas.updateText("first") },
            { canvas.setStickerColor("#123456", 7, 3, 4, 5, 6, 8, true) },
            { canvas.setColorPallet("#ff0000,#00ff00") },
            { canvas.touch(first.centerX to first.centerY, first.centerX + 20 to first.centerY + 30) },
            { canvas.removeSticker(first, true) },
        ))
        // The redo walk ends by redoing the removal, so only second is left.
        assertEquals(listOf(second), canvas.stickerList)
        // Undoing the removal must put first back ahead of second, in its old place rather than at
        // the end of the list.
        activity.click(R.id.action_image_undo)
        assertEquals(listOf(first, second), canvas.stickerList)
    }

    @Test
    fun eachTextStyleEditIsUndoneAndRedone() {
        val activity = openNewDesign().get()
        val canvas = activity.canvas()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_main).selectedItemId = R.id.menu_text
        // Adds the text the style edits below work on; that addition is already in the history,
        // hence earlier = true.
        activity.tapTab(FilterType.TEXT)
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.editTextDialog).setText("Style me")
            findViewById<View>(R.id.imageViewDialogOk).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val text = canvas.handlingSticker as TextSticker
        // Opens the tab, sets the bar to the given progress and confirms with the tab's OK button,
        // which together make one edit.
        fun bar(tab: FilterType, id: Int, progress: Int, ok: Int) {
            activity.tapTab(tab)
            activity.findViewById<SeekBar>(id).tapAt(progress)
            activity.click(ok)
        }
        // a curve leaves the wrap width at the widest line (TextSticker's layoutCurved), so the widths stay out
        val style = { com.google.gson.JsonParser.parseString(text.toJson()).asJsonObject.apply { remove("max_line_width"); remove("current_width") } }
        // Compares the sticker's whole JSON, less the two widths, so any style field an undo
        // misses makes the states differ.
        activity.checkUndoRedo(style, listOf(
            { activity.tapTab(FilterType.TEXT_PROPERTY); activity.click(R.id.buttonTextCapsUpper) },
            { activity.click(R.id.buttonTextAlignLeft); activity.click(R.id.image_view_ok_text_property) },
            { bar(FilterType.SPACING, R.id.seekbar_letter_spacing, 70, R.id.image_view_ok_seekbar_letter_spacing) },
            { bar(FilterType.SPACING, R.id.seekbar_line_spacing, 30, R.id.image_view_ok_seekbar_letter_spacing) },
            { bar(FilterType.CURVE, R.id.seekbar_curve, 80, R.id.image_view_ok_seekbar_curve) },
            { activity.rotate(45) },
            { bar(FilterType.COLOR, R.id.seekbar_opacity, 40, R.id.image_view_ok_color) },
        ), earlier = true)
    }

    @Test
    fun theButtonsFollowTheHistoryWhichKeeps99Steps() {
        val activity = openNewDesign().get()
        val canvas = activity.canvas()
        // A new design has no history, so both buttons start disabled.
        assertEquals(listOf(false, false), activity.buttons())
        activity.tapTab(FilterType.BACKGROUND_BLUR)
        val bar = activity.findViewById<SeekBar>(R.id.seek_bar_blur_background)
        // 100 taps, odd steps at 40 and even steps at 60, so every tap is a change and each one
        // records a step.
        for (step in 1..100) bar.tapAt(if (step % 2 == 1) 40 else 60)
        // The bar records steps while it moves, so undo is enabled before OK is pressed.
        assertEquals(listOf(true, false), activity.buttons())
        activity.click(R.id.image_view_ok_blur_background)

        // 98 undos from the 100th tap, which set 60, land on the 2nd tap, also at 60, and the
        // asserts show that 60 gives a blur of 15.
        repeat(98) { activity.click(R.id.action_image_undo) }
        assertEquals(listOf(true, true), activity.buttons())
        assertEquals(15f, canvas.blur)
        // One more undo reaches the 1st tap at 40, which gives 10; 40, 60 and 80 map to 10, 15 and
        // 20.
        activity.click(R.id.action_image_undo)
        // the 100th step pushed out the first: undo stops at the blur the first gave
        assertEquals(10f, canvas.blur)
        assertEquals(listOf(false, true), activity.buttons())
        // Undo is now disabled, so this click leaves the blur at 10.
        activity.click(R.id.action_image_undo)
        assertEquals(10f, canvas.blur)

        // Redo goes forward one step to the 2nd tap, back to 15.
        activity.click(R.id.action_image_redo)
        assertEquals(15f, canvas.blur)
        // A new edit after an undo leaves redo disabled, so the undone steps can no longer be
        // redone.
        activity.setBackgroundBlur(80)
        assertEquals(listOf(true, false), activity.buttons())
        // Redo is disabled, so the click changes nothing and the blur stays at the 20 that 80
        // gave.
        activity.click(R.id.action_image_redo)
        assertEquals(20f, canvas.blur)
    }

    /**
     * Taps the colour at position and confirms, which together make one colour edit.
     */
    private fun MainActivity.tapColour(position: Int) {
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_color_list).tapItem(position)
        click(R.id.image_view_ok_color)
    }

    /**
     * Sets the rotation bar to degrees on the rotation tab and confirms, one edit.
     */
    private fun MainActivity.rotate(degrees: Int) {
        tapTab(FilterType.ROTATION)
        findViewById<SeekBar>(R.id.seek_bar_rotate).tapAt(degrees)
        click(R.id.image_view_ok_scale_rotate)
    }

    @Test
    fun eachShapeEditIsUndoneAndRedone() {
        val activity = openNewDesign().get()
        val canvas = activity.canvas()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_main).selectedItemId = R.id.menu_shape
        lateinit var shape: ShapeSticker
        // Casts every sticker to a shape, which holds because this test adds only shapes.
        fun state() = canvas.stickerList.map { s -> (s as ShapeSticker).run {
            // A new RectF built from frame keeps the recorded snapshot apart from the sticker's
            // own rectangle.
            listOf(RectF(frame), rotation, borderWidth, borderType, borderColor, colorHex, alpha) } }
        activity.checkUndoRedo(::state, listOf(
            {
                // Adding a shape starts a picker for a result; answering it with RESULT_OK and col
                // 2, then idling, leaves the new shape as the handled sticker.
                activity.tapTab(FilterType.ADD_SHAPE)
                val started = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("col", 2))
                shadowOf(Looper.getMainLooper()).idle()
                shape = canvas.handlingSticker as ShapeSticker
            },
            { canvas.touch(shape.centerX to shape.centerY, shape.centerX - 20 to shape.centerY + 10) },
            { activity.tapTab(FilterType.COLOR); activity.tapColour(5) },
            { activity.tapTab(FilterType.SHAPE_BORDER_TYPE); activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_shape_border).tapItem(4) },
            { activity.tapTab(FilterType.SHAPE_BORDER_TYPE); activity.findViewById<SeekBar>(R.id.seekbar_shape_stroke_width).tapAt(40) },
            { activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_shape_border).tapItem(2); activity.click(R.id.image_view_ok_shape_border) },
            { activity.tapTab(FilterType.SHAPE_BORDER_COLOR); activity.tapColour(6) },
            { activity.rotate(90) },
            { canvas.removeSticker(shape, true) },
        ))
    }

    @Test
    fun eachImageEditIsUndoneAndRedone() {
        val activity = openNewDesign().get()
        val canvas = activity.canvas()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_main).selectedItemId = R.id.menu_graphics
        // Writes a blank 60 by 40 PNG into the cache for the graphic picker's answer to point at.
        val source = java.io.File(activity.cacheDir, "graphic.png")
        source.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        lateinit var item: StickerItem
        fun state() = canvas.stickerList.map { s -> (s as StickerItem).run { listOf(matrixValues.toList(), blurRadius, alpha) } }
        activity.checkUndoRedo(::state, listOf(
            {
                activity.tapTab(FilterType.SYMBOL)
                val started = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("image_path", source.path))
                // The picked image reaches the canvas later, so this polls the main thread until
                // the first sticker appears.
                item = awaitMain { canvas.stickerList.firstOrNull() as StickerItem? }
            },
            {
                // Matrix values 0 and 4 scale x and y, and 2 and 5 translate them, so the centre
                // is the translation plus half the scaled size: a translation of 100 at scale 1
                // and width 60 gives x = 130. Rotation is ignored here, which holds because the
                // rotate edit comes later.
                val (x, y) = item.matrixValues.let { m -> listOf(m[2] + m[0] * item.width / 2, m[5] + m[4] * item.height / 2) }
                canvas.touch(x to y, x + 25 to y - 15)
            },
            { activity.rotate(90) },
            { activity.tapTab(FilterType.BLUR); activity.findViewById<SeekBar>(R.id.seekbar_blur).tapAt(60); activity.click(R.id.image_view_ok_blur_seekbar) },
            { canvas.removeSticker(item, true) },
        ))
    }
}
