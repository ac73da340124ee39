/*
 * Checks that duplicating an image sticker carries over two things: an overlay dragged while
 * overlay mode was on, and an erase mode set while the erase tools were hidden. The overlay's x
 * translation is checked to be non-zero before the copy, so the later comparison of overlay
 * matrices does more than match two untouched matrices.
 */
package com.evrolix.mystickers

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The toolbar's duplicate on an image that has an overlay moved inside it and an erase mode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ImageCopyTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun ADrawView.drag(vararg path: Pair<Float, Float>) {
        path.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // The first point is the down and each later point a move; the up repeats the last
            // point.
            onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))
        }
        onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, path.last().first, path.last().second, 0))
    }

    /**
     * The nine values of overlayMatrix; in Android's Matrix layout index 2 is the x translation.
     */
    private fun StickerItem.overlayValues() = FloatArray(9).also { overlayMatrix.getValues(it) }

    @Test
    fun aCopyKeepsTheOverlayWhereItWasMovedAndTheEraseMode() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context))
        val view = ADrawView(context).apply {
            loadTemplate(400, 400, 3, "", "#ffffff", false, null)
            layout(0, 0, 400, 400)
        }
        val item = StickerItem(context, context.cacheDir.path, "a.png", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
            .withStickerType(4).setTimestamp(11)
        view.addSticker(item)
        view.setOverlayImage(1, "assets://overlay/overlay_1.webp")
        view.enableOverlayMode()
        // With overlay mode on, this drag moves the overlay inside the image.
        view.drag(200f to 200f, 240f to 220f)
        view.disableOverlayMode()
        view.hideEraseTools()
        view.setEraseType(3)
        // With the erase tools hidden and erase mode 3 set, this drag erases rather than moving
        // the sticker.
        view.drag(200f to 200f, 210f to 200f)
        view.showEraseTools()
        assertNotEquals(0f, item.overlayValues()[2])

        view.duplicateSticker()
        val copy = view.handlingSticker as StickerItem
        // The copy goes directly after the original and becomes the selected sticker.
        assertEquals(listOf(item, copy), view.stickerList)
        assertEquals(1, copy.overlayPosition)
        // The overlay matrices must agree to within 0.001 in each of the nine values.
        assertArrayEquals(item.overlayValues(), copy.overlayValues(), 0.001f)
        assertEquals(3, copy.eraseMode)
    }
}
