/*
 * Drives the palette list and a single palette cell under Robolectric. The first test taps rows of
 * a laid-out PaletteAdapter wired to a canvas, then reads back the foreground colour spans of the
 * text sticker's drawn layout. The second draws a ColorPalletView into a bitmap, checks a frame
 * pixel and a stripe pixel, and checks the dirty flag after new colours are set.
 */
package app.colorpicker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrolix.mystickers.ADrawView
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.ColorPalletView
import com.paulomidia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The palette sheet: palettes from the assets colour the selected text letter by letter or word by word. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PaletteAdapterTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** The colour of each coloured character of the text as drawn, "-" where it has none. */
    private fun colours(text: TextSticker): String {
        // The drawn StaticLayout is read by reflection, so the test sees the spans actually laid
        // out rather than the sticker's stored settings.
        val layout = TextSticker::class.java.getDeclaredField("layout").apply { isAccessible = true }.get(text) as StaticLayout
        // Text that is not Spanned carries no colour at all, so every character reads as "-".
        val spanned = layout.text as? Spanned ?: return "-".repeat(layout.text.length)
        // Each character gives the first ForegroundColorSpan covering it as six hex digits with
        // the alpha masked off. For "ab cd" this yields five entries joined by spaces.
        return (0 until spanned.length).joinToString(" ") { i ->
            spanned.getSpans(i, i + 1, ForegroundColorSpan::class.java).firstOrNull()
                ?.let { String.format("%06X", it.foregroundColor and 0xFFFFFF) } ?: "-"
        }
    }

    @Test
    fun aPaletteColoursTheTextLetterByLetterOrWordByWordAndNoneRemovesIt() {
        val canvas = ADrawView(context).apply {
            loadTemplate(400, 400, 3, "", "#ffffff", false, null)
            layout(0, 0, 400, 400)
        }
        canvas.addText(context, "ab cd", 400.0, Typefaces())
        val text = canvas.handlingSticker as TextSticker
        // The sheet's list, with a tap passed on to the canvas as the editor does.
        val adapter = PaletteAdapter(context, object : PaletteAdapter.OnPaletteClickListener {
            // Taps go straight to setColorPallet with the colour string the row reports.
            override fun onPaletteColorSelected(color: String?, position: Int) = canvas.setColorPallet(color)
        })
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // The list gets a parent and an exact 400 by 400 measure and layout, so its rows exist as
        // children that can be clicked.
        FrameLayout(context).addView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 400)
        // The expected colours of the palette shown in row 1.
        val first = listOf("E63946", "F1FAEE", "A8DADC", "457B9D")

        // Row 1 holds the first palette; row 0 is the entry that removes colouring, as the last
        // click shows.
        list.getChildAt(1).performClick()
        // Letter by letter: a, b, c and d take the palette's four colours in turn, and the space
        // neither takes nor uses up a colour.
        assertEquals("${first[0]} ${first[1]} - ${first[2]} ${first[3]}", colours(text))

        canvas.setWordToWordPallet(true)
        // Word by word: each word takes one colour, ab the first and cd the second.
        assertEquals("${first[0]} ${first[0]} - ${first[1]} ${first[1]}", colours(text))

        list.getChildAt(0).performClick()
        // Row 0 stores NONE and leaves the text with no colour spans.
        assertEquals("NONE", text.colorPalette)
        assertEquals("- - - - -", colours(text))
    }

    /**
     * Native mode rasterises real pixels, which the getPixel checks below rely on; the class-wide
     * LEGACY mode does not render them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPaletteCellFramesItsStripesAndRepaintsWhenItsColoursChange() {
        val cell = ColorPalletView(context).apply {
            measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
            layout(0, 0, 80, 80)
        }
        cell.setColors(listOf("#0000FF", "#00FF00"), true)
        val drawn = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
        cell.draw(Canvas(drawn))
        // Column 0 is the frame, drawn in colorResOne. x=20, inside the frame, falls in the first
        // stripe, which is blue.
        assertEquals(ContextCompat.getColor(context, R.color.colorResOne), drawn.getPixel(0, 40))
        assertEquals(Color.BLUE, drawn.getPixel(20, 40))

        cell.setColors(listOf("#FF0000"), false)
        // New colours invalidate the view, which leaves it dirty until it is drawn again.
        assertTrue(cell.isDirty)
    }
}
