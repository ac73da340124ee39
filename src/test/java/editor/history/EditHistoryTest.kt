package editor.history

import android.view.MotionEvent
import app.background.edit.BackgroundEffectEdit
import app.background.edit.BlurEdit
import app.text.edit.AddStickerTextEdit
import app.text.edit.TextBoundsEdit
import app.text.edit.TextColorEdit
import app.text.edit.TextContentEdit
import background.LogBuilder
import color.ColorEdit
import com.evrolix.mystickers.ADrawView
import com.evrolix.mystickers.Sticker
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import sticker.filter.StickerEventListener

/**
 * Undo and redo on a real canvas: the canvas's reports are recorded with the editor's recorders
 * and EditHistory replays them through the canvas's update calls, as the editor wires them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class EditHistoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val view = ADrawView(context)

    private val history = EditHistory(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EditListener::class.java)) { _, m, a ->
        when (m.name) {
            "onTextMoved" -> view.moveText(a[0] as Long, a[1] as Float, a[2] as Float)
            "onTextChanged" -> view.updateText(a[0] as Long, a[1] as String)
            "onTextColorChanged" -> view.updateTextColor(a[0] as Long, a[1] as String?)
            "onTextStyleChanged" -> (2..21).map { a[it] as Int }.let { v ->
                view.updateColor(a[0] as Long, a[1] as String, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9],
                    v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19])
            }
            "onTextDeleted" -> view.removeItem(a[0] as TextSticker, false)
            "onTextRestored" -> view.placeText(a[0] as TextSticker, a[1] as Int)
            "onBackgroundEffectsChanged" -> (0..16).map { a[it] as Int }.let { v ->
                view.updateBackgroundEffects(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16])
            }
            "onBackgroundBlurChanged" -> view.setBackgroundBlur(a[0] as Float, a[1] as Int)
            "onBackgroundImageChanged" -> view.loadTemplate(a[3] as Int, a[4] as Int, a[0] as Int, a[1] as String, a[2] as String, false, null)
        }
        null
    } as EditListener)

    init {
        view.loadTemplate(400, 400, 3, "", "#ffffff", false, null)
        view.layout(0, 0, 400, 400)
        view.setOnStickerListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StickerEventListener::class.java)) { _, m, a ->
            when (m.name) {
                "onBoundsAdjusted" -> history.recordAction(TextBoundsEdit().setLeft(a[1] as Float).setRight(a[3] as Float)
                    .setTop(a[2] as Float).setBottom(a[4] as Float).setEditType(EditType.TEXT_MOVED).setStickerId(a[0] as Long))
                "onPathChanged" -> history.recordAction(TextContentEdit().withType(EditType.TEXT_CHANGED).withId(a[0] as Long)
                    .setText(a[1] as String).setHint(a[2] as String))
                "onTextChanged" -> history.recordAction(TextColorEdit().withId(a[0] as Long).setColorName(a[1] as String?)
                    .setColorHex(a[2] as String?).withType(EditType.TEXT_COLOR_PALLET))
                "onItemRemoved" -> history.recordAction(AddStickerTextEdit().setSticker(a[0] as TextSticker).withIndex(a[1] as Int)
                    .withId((a[0] as TextSticker).stickerId).withType(EditType.DELETE_TEXT))
                "onStateChanged" -> history.recordAction(ColorEdit().setEditType(EditType.COLOR).setStickerId(a[0] as Long).apply {
                    setOldText(a[2] as String).setNewText(a[23] as String).setOldValue1(a[1] as Int).setNewValue1(a[22] as Int)
                    for (n in 2..20) {
                        ColorEdit::class.java.getMethod("setOldValue$n", Int::class.java).invoke(this, a[n + 1])
                        ColorEdit::class.java.getMethod("setNewValue$n", Int::class.java).invoke(this, a[n + 22])
                    }
                })
                "onStickerCreated" -> history.recordAction(LogBuilder().withType(EditType.BACKGROUND_IMAGE).withX(a[0] as Int).withY(a[1] as Int)
                    .withText(a[2] as String?).withHint(a[3] as String?).withOldBackground(a[4] as String?).withNewBackground(a[5] as String?)
                    .withOldWidth(a[6] as Int).withOldHeight(a[7] as Int).withNewWidth(a[8] as Int).withNewHeight(a[9] as Int))
            }
            null
        } as StickerEventListener)
    }

    private fun addText(text: String): TextSticker {
        view.addText(context, text, 400.0, Typefaces())
        return view.handlingSticker as TextSticker
    }

    private fun style(s: Sticker) = listOf(s.colorHex, s.colorValue, s.adjustMode, s.saturation, s.saturationProgress, s.brightness, s.filterPosition)

    private fun repeat(times: Int, step: () -> Unit) = (1..times).forEach { step() }

    @Test
    fun undoAndRedoBringTextBackToEachEarlierState() {
        val text = addText("Hello")
        fun state() = listOf(text.centerX, text.centerY, text.text, text.colorPalette, style(text))
        val start = state()
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 230f, 240f, 0))
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 230f, 240f, 0))
        view.setHandlingSticker(text)
        view.updateText("World")
        view.setStickerColor("#123456", 7, 3, 4, 5, 6, 8, true)
        view.setColorPallet("#ff0000,#00ff00")
        val end = state()
        assertEquals(listOf(230f, 240f, "World", "#ff0000,#00ff00", "#123456"), end.take(4) + style(text)[0])

        repeat(4) { history.undo() }
        assertEquals(start, state())
        repeat(4) { history.redo() }
        assertEquals(end, state())
    }

    @Test
    fun aDeletedTextIsPutBackAtItsPlaceByUndoAndTakenAgainByRedo() {
        val first = addText("one")
        val second = addText("two")
        view.removeSticker(first, true)
        assertEquals(listOf(second), view.stickerList)

        history.undo()
        assertEquals(listOf(first, second), view.stickerList)
        history.redo()
        assertEquals(listOf(second), view.stickerList)
    }

    @Test
    fun undoAndRedoSwitchTheBackgroundColour() {
        view.setBackgroundColor("#ff0000", 0, 0, 0, 0, 0, 0, true)
        history.undo()
        assertEquals(listOf(3, "#ffffff", 400, 400), listOf(view.backgroundType1, view.backgroundImage1, view.viewWidth, view.viewHeight))
        history.redo()
        assertEquals("#ff0000", view.backgroundImage1)
    }

    @Test
    fun theBackgroundEffectsAndBlurGoBackToTheirValuesBeforeAndAfter() {
        // value1..value17 before the change, value18..value34 after, as the editor records them
        history.recordAction(BackgroundEffectEdit().setType(EditType.BACKGROUND_EFFECTS).apply {
            for (n in 1..34) BackgroundEffectEdit::class.java.getMethod("setValue$n", Int::class.java).invoke(this, n)
        })
        history.recordAction(BlurEdit().setType(EditType.BACKGROUND_BLUR).setStartProgress(0).setStartBlur(0f).setEndProgress(50).setEndBlur(12.5f))

        history.undo()
        assertEquals(0f, view.blur)
        history.undo()
        assertEquals(listOf(1, 3, 16, 17), listOf(view.saturationProgress, view.brightnessProgress, view.colorizeProgress, view.colorizeIntensityProgress))
        repeat(2) { history.redo() }
        assertEquals(listOf(18, 20, 33, 34), listOf(view.saturationProgress, view.brightnessProgress, view.colorizeProgress, view.colorizeIntensityProgress))
        assertEquals(12.5f, view.blur)
    }

    @Test
    fun at99StepsTheOldestGoesAndTheFlagsFollowTheStacks() {
        val text = addText("0")
        assertFalse(history.canUndo() || history.canRedo())
        (1..100).forEach { view.updateText("$it") }
        repeat(99) { history.undo() }
        assertEquals("1", text.text)
        assertFalse(history.canUndo())
        assertTrue(history.canRedo())
        history.undo()
        assertEquals("1", text.text)

        history.redo()
        assertTrue(history.canUndo() && history.canRedo())
        view.updateText("new")
        assertTrue(history.canUndo())
        assertFalse(history.canRedo())
        history.redo()
        assertEquals("new", text.text)
    }
}
