/*
 * Drives the editor's text tools through the UI the way a user would and checks the state of the
 * resulting text sticker. Each test opens a new design with openNewDesign, adds a TextSticker
 * through the text dialog, opens one text tab from the bottom navigation, acts on its views, then
 * asserts on the sticker and usually undoes. The helpers lay out views at fixed sizes so list
 * items and seek bar thumbs have real positions, and they read MainActivity's private view
 * bindings and the sticker's private fields by reflection. After each action the main looper is
 * idled so posted work has run before the next assertion. The Room database persists across tests,
 * so the font import test deletes the font it adds.
 */
package com.tordevik.postro.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.binding.ColorListBinding
import app.binding.ColorPalletBinding
import app.binding.ColorPickerBinding
import app.binding.EditorBinding
import app.binding.FontStoreBinding
import app.binding.LetterSpacingBinding
import app.binding.SeekbarCurveBinding
import app.binding.TextPropertyBinding
import app.colorpicker.ColorPickerAdapter
import app.fonts.adapter.FontManagerAdapter
import app.util.FilterType
import com.evrolix.mystickers.TextSticker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewVertical
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import com.tordevik.postro.fonts.FontManageActivity
import com.tordevik.postro.room.TemplateDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tabs.BottomTabAdapter
import java.io.File
import java.time.Duration

/**
 * Robolectric simulates activities, dialogs and the main looper on the JVM; each test builds its
 * own home screen and editor.
 */
@RunWith(RobolectricTestRunner::class)
class EditorTextToolsTest {

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; with the default 0 it
     * runs only the tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Measures and lays out at an exact size so the view has a size and children without waiting
     * for a frame; forceLayout comes first so measure is not skipped when the specs match the
     * previous pass.
     */
    private fun laidOut(view: View, width: Int = 1000, height: Int = 200) {
        view.forceLayout()
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /**
     * The block returns null until the holder for position exists, and its result is then used as
     * non-null for the click.
     */
    private fun RecyclerView.tap(position: Int, width: Int = 1000, height: Int = 200) {
        awaitMain {
            laidOut(this, width, height)
            // scrollToPosition only records the target, so the second layout pass is what binds
            // and places that item.
            scrollToPosition(position)
            laidOut(this, width, height)
            findViewHolderForAdapterPosition(position)
        }.itemView.performClick()
        // Lets delayed click handling run before the caller asserts.
        idle(100)
    }

    /** The text navigation item, then the text tool [tab] in the bottom tabs. */
    private fun MainActivity.tapTextTab(tab: FilterType) {
        // The tab index comes from BottomTabAdapter.tabsOf, so that list's order decides which
        // view is tapped; a tab missing from it gives -1, for which no holder is ever found.
        editor.bottomNavigation.selectedItemId = R.id.menu_text
        idle()
        editor.recyclerViewBottomTab.tap(BottomTabAdapter.tabsOf(FilterType.TYPE_TEXT).indexOf(tab))
    }

    /** Types [text] into the text dialog and taps OK. */
    private fun okText(text: String) {
        // The latest dialog is the text dialog just opened by the text tab or by a tap on a
        // selected sticker.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.editTextDialog).setText(text)
        dialog.findViewById<View>(R.id.imageViewDialogOk).performClick()
        idle()
    }

    private fun MainActivity.addText(text: String): TextSticker {
        tapTextTab(FilterType.TEXT)
        okText(text)
        // The new sticker is taken to be the last one in the canvas list.
        return canvas().stickerList.last() as TextSticker
    }

    private fun MainActivity.undo() {
        editor.actionImageUndo.performClick()
        idle()
    }

    /**
     * Sends a single event marked as touchscreen input, so a test can idle between down and up, as
     * the long press below needs.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0).also { it.source = android.view.InputDevice.SOURCE_TOUCHSCREEN })
    }

    /** A finger drag of the bar's thumb from where it is to [to]. */
    private fun SeekBar.drag(to: Int) {
        // The width is 1000 plus the padding, so the track is exactly 1000 px and x maps progress
        // linearly: with min 0 and max 200, progress 150 lands at paddingLeft + 750.
        laidOut(this, 1000 + paddingLeft + paddingRight, 100)
        fun x(p: Int) = paddingLeft + 1000f * (p - min) / (max - min)
        // The drag starts on the thumb's current position, so the bar treats it as a drag of the
        // thumb to the target.
        touch(this, MotionEvent.ACTION_DOWN, x(progress), 50f)
        touch(this, MotionEvent.ACTION_MOVE, x(to), 50f)
        touch(this, MotionEvent.ACTION_UP, x(to), 50f)
        idle()
    }

    /**
     * Reads a private field of MainActivity by name; a renamed field fails with
     * NoSuchFieldException, and the unchecked cast fails only where the value is used as the wrong
     * binding type.
     */
    private fun <T> MainActivity.binding(name: String): T =
        @Suppress("UNCHECKED_CAST") (MainActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T)
    private val MainActivity.editor get() = binding<EditorBinding>("bindingEditing")
    private val MainActivity.font get() = binding<FontStoreBinding>("bindingBottomFont")
    private val MainActivity.colourList get() = binding<ColorListBinding>("bindingBottomColorList")
    private val MainActivity.picker get() = binding<ColorPickerBinding>("bindingColorPickerNew")
    private val MainActivity.palette get() = binding<ColorPalletBinding>("bindingColorPallet")
    private val MainActivity.property get() = binding<TextPropertyBinding>("bindingTextProperty")
    private val MainActivity.spacing get() = binding<LetterSpacingBinding>("bindingTextSpacing")
    private val MainActivity.curve get() = binding<SeekbarCurveBinding>("bindingTextCurve")

    /**
     * Used to tell whether a bottom sheet is expanded or hidden.
     */
    private fun sheetState(view: View) = BottomSheetBehavior.from(view).state

    private fun colours(text: TextSticker): List<Int> {
        // The sticker's private StaticLayout holds the drawn text; it must be Spanned here,
        // otherwise the cast throws.
        val layout = TextSticker::class.java.getDeclaredField("layout").apply { isAccessible = true }.get(text) as StaticLayout
        val spanned = layout.text as Spanned
        // Sorting by span start gives one colour per span in text order, so letter-by-letter
        // colouring of "ab cd" gives four entries.
        return spanned.getSpans(0, spanned.length, ForegroundColorSpan::class.java).sortedBy { spanned.getSpanStart(it) }
            .map { it.foregroundColor }
    }

    @Test
    fun addTextAddsAStickerInTheCurrentFontAndUndoTakesItAway() {
        val activity = openNewDesign().get()
        val text = activity.addText("Hello")
        assertEquals("Hello", text.text)
        assertEquals(listOf(text), activity.canvas().stickerList)
        assertEquals("avenir.otf", text.fontName)
        // assertSame passes only if the paint holds the very Typeface instance that this asset
        // lookup returns.
        val paint = TextSticker::class.java.getDeclaredField("textPaint").apply { isAccessible = true }.get(text) as android.graphics.Paint
        assertSame(Typefaces().getFromAssets(activity, "android_fonts/avenir.otf")!!, paint.typeface)
        // OK closes the text dialog as well as adding the sticker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        activity.undo()
        assertEquals(emptyList<Any>(), activity.canvas().stickerList)
    }

    @Test
    fun aTapOnTheSelectedTextOpensItsTextAndOkReplacesIt() {
        val activity = openNewDesign().get()
        val text = activity.addText("Hello")
        val canvas = activity.canvas()
        // A down and up at the sticker's centre with no move between is a tap on the selected
        // sticker, which opens its text for editing.
        touch(canvas, MotionEvent.ACTION_DOWN, text.centerX, text.centerY)
        touch(canvas, MotionEvent.ACTION_UP, text.centerX, text.centerY)
        idle()
        val field = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editTextDialog)
        assertEquals("Hello", field.text.toString())
        okText("World")
        assertEquals("World", text.text)
        // Replacing the text keeps a single sticker rather than adding another.
        assertEquals(1, canvas.stickerList.size)
        activity.undo()
        assertEquals("Hello", text.text)
    }

    @Test
    fun theFontCarouselAppliesTheCentredFontAndTheFontManagersResult() {
        val activity = openNewDesign().get()
        val text = activity.addText("Hello")
        activity.tapTextTab(FilterType.FONT)
        val carousel = activity.font.recyclerViewFont
        // A tap on the second font of the second group brings that group to the centre, which applies it.
        val group = awaitMain {
            // The outer carousel is laid out and scrolled like a list item tap, but here the view
            // at position 1 is itself a vertical list of fonts.
            laidOut(carousel, 1080, 600)
            carousel.scrollToPosition(1)
            laidOut(carousel, 1080, 600)
            carousel.layoutManager!!.findViewByPosition(1) as MyRecyclerViewVertical?
        }
        // Names of group 1 followed by group 0, so fonts[0] is the first font of group 1.
        val fonts = activity.run { fontsOf(1) + fontsOf(0) }
        // The inner list is tapped at its own width so the item lies inside it.
        group.tap(0, group.width, 600)
        // Waits until the centred group's font reaches the text; undo then brings back the default
        // avenir.otf.
        awaitMain { idle(50); text.fontName.takeIf { it == fonts[0] } }
        activity.undo()
        assertEquals("avenir.otf", text.fontName)

        // The font manager's chosen font is found in the list and applied.
        activity.font.fontStore.performClick()
        // The request goes to FontManageActivity, and the test hands back its result with a font
        // name.
        val manager = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FontManageActivity::class.java.name, manager.intent.component!!.className)
        shadowOf(activity).receiveResult(manager.intent, Activity.RESULT_OK, Intent().putExtra("param_font_name", fonts[2]))
        awaitMain { idle(50); text.fontName.takeIf { it == fonts[2] } }
        // A changed list is loaded again, and the returned font applied from it.
        activity.font.fontStore.performClick()
        val again = shadowOf(activity).nextStartedActivityForResult
        // is_changed makes the editor load the font list again before applying the returned name.
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent().putExtra("is_changed", true).putExtra("param_font_name", fonts[0]))
        awaitMain { idle(100); text.fontName.takeIf { it == fonts[0] } }
    }

    @Test
    fun aFontImportedInTheFontManagerReachesTheText() {
        val activity = openNewDesign().get()
        val text = activity.addText("Hello")
        activity.tapTextTab(FilterType.FONT)
        activity.font.fontStore.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // A real font manager is built from the editor's request so its own result can later be
        // passed back to the editor.
        val manager = Robolectric.buildActivity(FontManageActivity::class.java, request.intent).setup().get()
        manager.findViewById<BottomNavigationView>(R.id.bottom_font_menu).selectedItemId = R.id.menu_custom_fonts
        manager.findViewById<View>(R.id.buttonPermission).performClick()
        // Copies a stub TTF into the cache and returns it as a file Uri, as the manager's document
        // picker result.
        val font = File(activity.cacheDir, "EditorFont.ttf").apply { writeBytes(File("stubs/server/data/fonts/zips/arvo_italic/101_Arvo-Italic.ttf").readBytes()) }
        shadowOf(manager).receiveResult(shadowOf(manager).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(font)))
        // The install toast shows the import finished.
        awaitMain { idle(100); ShadowToast.getTextOfLatestToast()?.takeIf { it == manager.getString(R.string.txt_install_fonts) } }
        // The new font's row comes first; its fonts are a list of their own.
        val installed = manager.findViewById<RecyclerView>(R.id.recyclerView)
        // The first row's inner list holds the fonts of the new entry.
        val fonts = awaitMain { laidOut(installed, 1080, 2000); (installed.findViewHolderForAdapterPosition(0) as FontManagerAdapter.FontManagerViewHolder?)?.binding?.recyclerView }
        fonts.tap(0, 1080, 400)
        // Tapping a font finishes the manager; its result intent is then delivered to the editor's
        // pending request.
        awaitMain { idle(100); manager.isFinishing.takeIf { it } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(manager).resultIntent)
        awaitMain { idle(100); text.fontName.takeIf { it == "EditorFont.ttf" } }
        // The database outlives the test: the font goes, so that later tests see the list as it was.
        Thread { TemplateDatabase.getDatabase(activity)!!.getFontDao().run { deleteById(findByVisible().first { it.items!![0].fontName == "EditorFont.ttf" }.id) } }.apply { start(); join() }
    }

    private fun MainActivity.fontsOf(group: Int): List<String> =
        (font.recyclerViewFont.adapter as fonts.FontAdapter).currentList[group].items!!.map { it.fontName }

    @Test
    fun theColourListThePickerTheEyedropperAndTheOpacityBarColourTheText() {
        val activity = openNewDesign().get()
        val text = activity.addText("Hello")
        activity.tapTextTab(FilterType.COLOR)
        val list = activity.colourList.recyclerViewColorList
        val adapter = list.adapter as ColorPickerAdapter
        // The preset at index 5 is read before the tap so the test does not depend on its value.
        val preset = adapter.getList()[5]
        list.tap(5)
        // Hex strings are compared case-insensitively because the list and the sticker may differ
        // in case.
        assertEquals(preset.lowercase(), text.colorHex.lowercase())
        assertEquals(Color.parseColor(preset), text.colorValue)
        activity.undo()
        assertNotEquals(preset.lowercase(), text.colorHex.lowercase())

        // An undo closes the open sheet, so each step opens the colour tab again.
        // The opacity bar sets the text's alpha, 0 to 255.
        activity.tapTextTab(FilterType.COLOR)
        val opacity = activity.colourList.seekbarOpacity
        assertEquals(255, opacity.max)
        opacity.drag(128)
        assertEquals(128, text.alpha)
        activity.undo()
        assertEquals(255, text.alpha)

        // The first item opens the picker; its colour goes in at the fourth place when it closes.
        activity.tapTextTab(FilterType.COLOR)
        list.tap(0)
        val sheet = activity.picker.layoutColorPickerNew
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(sheet))
        // Setting the picker's colour recolours the text at once, before the sheet closes.
        activity.picker.colorPicker.setColor(Color.rgb(0x12, 0x34, 0x56), true)
        assertEquals(Color.rgb(0x12, 0x34, 0x56), text.colorValue)
        activity.picker.colorPickerBack.performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState(sheet))
        // Closing the picker inserts its colour into the list at index 3.
        assertEquals("#123456", adapter.getList()[3].uppercase())

        // The eyedropper: a long press on the canvas samples it; the item adds a sample the list lacks.
        val canvas = activity.canvas()
        // Down, then more than the long-press timeout, then up, makes a long press that samples
        // the canvas under the finger.
        touch(canvas, MotionEvent.ACTION_DOWN, 5f, 5f)
        idle(800)
        touch(canvas, MotionEvent.ACTION_UP, 5f, 5f)
        idle()
        // (the design's background; black, already listed, where Robolectric's legacy graphics paint no pixels)
        val sample = canvas.bitmapColorHex
        assertEquals(if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) "#3366CC" else "#000000", sample)
        val before = adapter.getList().toList()
        list.tap(2)
        // A sample already in the list leaves it unchanged; otherwise it goes in at index 3, so
        // [a, b, c, d] with sample s becomes [a, b, c, s, d].
        assertEquals(if (sample in before) before else before.take(3) + sample + before.drop(3), adapter.getList())
    }

    @Test
    fun palettesColourLetterByLetterOrWordByWordAndNoneRemovesThem() {
        val activity = openNewDesign().get()
        val text = activity.addText("ab cd")
        activity.tapTextTab(FilterType.COLOR_PALLET)
        val list = activity.palette.recyclerViewColorPallet
        // Palette 1 colours letter by letter: "ab cd" has four letters and the space gets no span,
        // so with three colours the spans read p0, p1, p2, p0.
        list.tap(1)
        val palette = text.colorPalette!!.split(",").map { Color.parseColor(it) }
        assertEquals(listOf(0, 1, 2, 3).map { palette[it % palette.size] }, colours(text))

        val wordToWord = activity.palette.switchWordToWord
        // The switch reports pressed, as it would under a finger, before the click changes it.
        wordToWord.isPressed = true
        wordToWord.performClick()
        assertTrue(text.isColorWordToWord)
        // Word to word gives one span per word, so two colours.
        assertEquals(listOf(palette[0], palette[1]), colours(text))
        activity.undo()
        assertFalse(text.isColorWordToWord)

        activity.tapTextTab(FilterType.COLOR_PALLET)
        // Item 0 removes the palette's spans; the undo brings the same palette back.
        list.tap(0)
        assertEquals(emptyList<Int>(), colours(text))
        activity.undo()
        assertEquals(palette, text.colorPalette!!.split(",").map { Color.parseColor(it) })
    }

    @Test
    fun theTextPropertySheetSetsAlignmentAndCaps() {
        val activity = openNewDesign().get()
        val text = activity.addText("hello World")
        activity.tapTextTab(FilterType.TEXT_PROPERTY)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(activity.property.linearTextProperty))
        activity.property.buttonAlignLeft.performClick()
        // Left alignment is code 1 and right is code 2.
        assertEquals(1, text.textAlign)
        activity.property.buttonAlignRight.performClick()
        assertEquals(2, text.textAlign)
        activity.undo()
        assertEquals(1, text.textAlign)

        activity.property.buttonCaseUpper.performClick()
        assertEquals("HELLO WORLD", text.text)
        activity.undo()
        assertEquals("hello World", text.text)
        // Opening the sheet recorded nothing: the next two undos take back the left alignment, then the text.
        activity.undo()
        activity.undo()
        assertEquals(emptyList<Any>(), activity.canvas().stickerList)
    }

    @Test
    fun theSpacingBarsChangeLetterAndLineSpacing() {
        val activity = openNewDesign().get()
        val text = activity.addText("Hello\nWorld")
        activity.tapTextTab(FilterType.SPACING)
        val letters = activity.spacing.seekbarLetterSpacing
        val lines = activity.spacing.seekbarLineSpacing
        // The letter bar starts at 50, and the line bar at a value above 0.
        assertEquals(50, letters.progress)
        letters.drag(100)
        assertEquals(100, text.letterSpacingProgress)
        assertTrue(text.letterSpacing > 0f)
        lines.drag(0)
        assertEquals(0, text.lineSpacingProgress)
        // Line spacing at progress 0 is negative, pulling the two lines together.
        assertTrue(text.lineSpacing < 0f)
        activity.undo()
        // Undos run in reverse: line spacing first, then letter spacing.
        assertEquals(0f, text.lineSpacing)
        activity.undo()
        assertEquals(0f, text.letterSpacing)
    }

    @Test
    fun theCurveBarBendsTheText() {
        val activity = openNewDesign().get()
        val text = activity.addText("Hello")
        activity.tapTextTab(FilterType.CURVE)
        val bar = activity.curve.seekbar
        // Takes max_line_width from the sticker's JSON as raw text up to the next comma, so values
        // are compared as strings.
        fun cap() = Regex("\"max_line_width\":([^,]+)").find(text.toJson())!!.groupValues[1]
        val flatCap = cap()
        // A 0 to 200 bar with 100 as flat.
        assertEquals(200, bar.max)
        assertEquals(100, bar.progress)
        bar.drag(150)
        assertEquals(150, text.curveProgress)
        // The asserted pairs fit (progress - 100) / 100: 150 gives 0.5 and 100 gives 0.
        assertEquals(0.5f, text.curveValue)
        activity.undo()
        assertEquals(100, text.curveProgress)
        assertEquals(0f, text.curveValue)
        // Flat again, the text keeps the width cap it had before it was bent.
        assertEquals(flatCap, cap())
    }

    @Test
    fun textRules() {
        val activity = openNewDesign().get()
        // An empty field adds nothing and closes the dialog.
        activity.tapTextTab(FilterType.TEXT)
        okText("")
        assertEquals(emptyList<Any>(), activity.canvas().stickerList)
        // The dialog still closes on an empty field.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Caps codes as TextSticker defines them (4 none, 5 lower, 6 upper, 7 capitalised), centre 0.
        val text = activity.addText("hello wORLD")
        activity.tapTextTab(FilterType.TEXT_PROPERTY)
        // Ends with none, which shows the text as typed, so each caps button is checked against
        // the original "hello wORLD".
        for ((button, code, shown) in listOf(Triple(activity.property.buttonCaseLower, 5, "hello world"), Triple(activity.property.buttonCaseUpper, 6, "HELLO WORLD"),
                Triple(activity.property.buttonCaseTitle, 7, "Hello World"), Triple(activity.property.buttonCaseNone, 4, "hello wORLD"))) {
            button.performClick()
            assertEquals(code, text.textCaps)
            assertEquals(shown, text.text)
        }
        activity.property.buttonAlignLeft.performClick()
        // Centre after left shows the code is 0, not just left's 1 left unchanged.
        activity.property.buttonAlignCenter.performClick()
        assertEquals(0, text.textAlign)
        // Reopening the sheet shows the text's own settings (here after an undo to upper case).
        activity.property.buttonCaseUpper.performClick()
        activity.property.buttonCaseLower.performClick()
        // Upper then lower are two recorded steps; closing the sheet and undoing leaves upper
        // case, code 6.
        activity.property.okImageView.performClick()
        idle()
        activity.undo()
        assertEquals(6, text.textCaps)
        activity.tapTextTab(FilterType.TEXT_PROPERTY)
        // The reopened sheet checks the upper case button, read from the text rather than kept
        // from before.
        assertEquals(activity.property.buttonCaseUpper.id, activity.property.toggleGroupTextCase.checkedButtonId)

        // The curve snaps to flat from 97 to 103.
        activity.tapTextTab(FilterType.CURVE)
        val bar = activity.curve.seekbar
        // Each drag starts from the current thumb, so 103 snaps back to 100 and 104 is kept.
        bar.drag(103)
        assertEquals(100, text.curveProgress)
        bar.drag(104)
        assertEquals(104, text.curveProgress)
    }
}
