/*
 * Adds an image sticker to an ADrawView and binds preset rows from FilterPresetAdapter, whose
 * click hands the position and preset to applyGraphicsFilter. It then checks that the sticker
 * draws with the same colour matrix its preview shows.
 */
package ui.filter.adapters

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.evrolix.mystickers.ADrawView
import com.evrolix.mystickers.StickerItem
import com.paulomidia.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The image filter sheet's presets on an image sticker, as the editor applies them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class FilterPresetAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The colour filter the sticker draws its bitmap with. */
    private fun drawnFilter(item: StickerItem): ColorFilter? {
        // Stays null unless the sticker draws through the drawBitmap overload that takes a Matrix,
        // the only one overridden here.
        var filter: ColorFilter? = null
        item.draw(object : Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) {
                filter = paint?.colorFilter
            }
        })
        return filter
    }

    /**
     * Reads the filter's 4×5 colour matrix as 20 floats; the cast needs a ColorMatrixColorFilter,
     * so a null or other filter fails the test.
     */
    private fun ColorFilter?.values() = ColorMatrix().also { (this as ColorMatrixColorFilter).getColorMatrix(it) }.array

    @Test
    fun aPresetTappedInTheListFiltersTheImageAsItsPreviewShows() {
        val canvas = ADrawView(context).apply { loadTemplate(400, 400, 3, "", "#ffffff", false, null) }
        val item = StickerItem(context, context.cacheDir.path, "a.png", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
            .withStickerType(4).setTimestamp(11)
        canvas.addSticker(item)
        val adapter = FilterPresetAdapter { position, preset -> canvas.applyGraphicsFilter(position, preset, true) }
        // 39 presets, so positions 0 to 38.
        assertEquals(39, adapter.itemCount)
        // Gives the adapter a 100×100 bitmap made from the sticker before any row is bound.
        adapter.setSourceBitmap(0, item.createScaledOverlay(100, 100))

        for (position in listOf(7, 15, 38)) {
            // The themed context lets the inflated row resolve AppTheme's attributes.
            val holder = adapter.createViewHolder(FrameLayout(ContextThemeWrapper(context, R.style.AppTheme)), 0)
            adapter.bindViewHolder(holder, position)
            holder.binding.root.performClick()
            assertEquals(position, item.filterPosition)
            assertArrayEquals(holder.binding.imageView.colorFilter.values(), drawnFilter(item).values(), 0.001f)
            // Comparing against the identity matrix keeps a preset that leaves the image unchanged
            // from passing trivially.
            assertFalse(ColorMatrix().array.contentEquals(drawnFilter(item).values()))
        }
    }
}
