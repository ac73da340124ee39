/*
 * Exercises ADrawView through the real sticker classes. It covers tap selection, dragging,
 * two-finger scale and rotation, edge resize, corner delete, duplicate, erase, lock, background
 * sizing, saving at another size and restoring stickers from their JSON. Each canvas is laid out
 * at 400 by 400 and gets a dynamic proxy as its StickerEventListener. The proxy appends every
 * listener call's method name and arguments to heard. Touches are built as MotionEvents and fed
 * straight to onTouchEvent, so the tests can assert exactly which callbacks fired, how often and
 * with which arguments.
 */
package com.evrolix.mystickers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.lanrator.lib.constant.app.Typefaces
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import sticker.filter.StickerEventListener
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Proxy

/** The canvas's touch rules and its background and save, through the real sticker classes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ADrawViewTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()

    /** Every listener call as its method name and arguments. */
    private val heard = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * Returns the argument lists of the calls to one listener method, in call order and with
     * repeats kept.
     */
    private fun heard(name: String) = heard.filter { it.first == name }.map { it.second }

    private fun canvas() = ADrawView(context).apply {
        loadTemplate(400, 400, 3, "", "#ffffff", false, null)
        // Without a parent the view gets its 400 by 400 bounds only from this call, so the tests'
        // touch coordinates fall in the range 0 to 400.
        layout(0, 0, 400, 400)
        setOnStickerListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StickerEventListener::class.java)) { _, method, args ->
            heard.add(method.name to (args?.toList() ?: emptyList()))
            null
        } as StickerEventListener)
    }

    /**
     * A blank size-by-size bitmap as an image sticker with type 4 and timestamp 11;
     * onMatrixChanged later reports that 11 as its first argument.
     */
    private fun image(size: Int) = StickerItem(context, folder.root.path, "a.png", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888))
        .withStickerType(4).setTimestamp(11)

    private fun event(action: Int, vararg points: Pair<Float, Float>): MotionEvent {
        // Pointer ids equal their index, so the second point is pointer 1, matching the pointer
        // index in the POINTER_DOWN and POINTER_UP actions.
        val properties = points.indices.map { MotionEvent.PointerProperties().apply { id = it } }.toTypedArray()
        val coords = points.map { MotionEvent.PointerCoords().apply { x = it.first; y = it.second } }.toTypedArray()
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    private fun View.drag(vararg path: Pair<Float, Float>) {
        // Down at the first point, a move for each later point and up at the last. With a single
        // point there are no moves, which is how tap works.
        onTouchEvent(event(MotionEvent.ACTION_DOWN, path.first()))
        path.drop(1).forEach { onTouchEvent(event(MotionEvent.ACTION_MOVE, it)) }
        onTouchEvent(event(MotionEvent.ACTION_UP, path.last()))
    }

    private fun View.tap(x: Float, y: Float) = drag(x to y)

    @Test
    fun aTapSelectsTheTopStickerUnderIt() {
        val view = canvas()
        view.addShape(400, 400, 0)
        val shape = view.handlingSticker as ShapeSticker
        view.moveSelectedItem(100f, 1)
        val item = image(100)
        view.addSticker(item)
        // Each add or move is reported once, with the sticker and its index in the list: the shape
        // at 0 and the image at 1.
        assertEquals(listOf(listOf<Any?>(shape, 0)), heard("onElementMoved"))
        assertEquals(listOf(listOf<Any?>(item, 1)), heard("onStickerMoved"))

        // The top right corner hits no sticker, so the selection is cleared.
        view.tap(380f, 20f)
        assertNull(view.handlingSticker)
        // At (150, 200) the image, added last and so on top, is selected, and onStickerLocked
        // reports it with true.
        view.tap(150f, 200f)
        assertSame(item, view.handlingSticker)
        assertTrue(item.isVisible)
        assertEquals(listOf(listOf<Any?>(item, true)), heard("onStickerLocked"))
        // At x 50 the shape is selected instead, and the image's isVisible becomes false.
        view.tap(50f, 200f)
        assertSame(shape, view.handlingSticker)
        assertFalse(item.isVisible)
        assertEquals(listOf(listOf<Any?>(shape, true)), heard("onElementLocked"))
    }

    @Test
    fun aDragMovesTheStickerAndIsReported() {
        val view = canvas()
        view.addText(context, "Hello", 400.0, Typefaces())
        val text = view.handlingSticker as TextSticker
        assertEquals(listOf(listOf<Any?>(text, 0)), heard("onItemAdded"))

        // The centre moves by the drag's total offset of (30, 40), ending at (230, 240), so the
        // text started centred at (200, 200).
        view.drag(200f to 200f, 215f to 220f, 230f to 240f)
        assertEquals(230f, text.centerX, 0.5f)
        assertEquals(240f, text.centerY, 0.5f)
        // Reported once, at the end of the drag, with the sticker id, the start point and the
        // final centre.
        assertEquals(listOf(listOf<Any?>(text.stickerId, 200f, 200f, text.centerX, text.centerY)), heard("onBoundsAdjusted"))
    }

    @Test
    fun twoFingersScaleAndTurnAnImage() {
        val view = canvas()
        val item = image(100)
        view.addSticker(item)
        // A 100 px image is added at scale 2 on this 400 px canvas.
        assertEquals(2f, item.transformScale, 0.01f)
        val before = item.matrixValues

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 150f to 200f))
        // Two fingers 100 px apart on a horizontal line.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150f to 200f, 250f to 200f))
        // The fingers move to 200 px apart on a vertical line: twice the distance gives scale 2 to
        // 4, and the quarter turn gives 90 degrees.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200f to 100f, 200f to 300f))
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200f to 100f, 200f to 300f))
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 200f to 100f))

        assertEquals(4f, item.transformScale, 0.01f)
        assertEquals(90, view.currentAngle)
        // One gesture gives one report: the timestamp, the matrix before and the matrix after.
        val reported = heard("onMatrixChanged").single()
        assertEquals(11L, reported[0])
        assertTrue(before.contentEquals(reported[1] as FloatArray))
        assertTrue(item.matrixValues.contentEquals(reported[2] as FloatArray))
    }

    @Test
    fun theEdgeHandleResizesAndTheCornerHandleDeletes() {
        val view = canvas()
        view.addShape(400, 400, 0)
        val shape = view.handlingSticker as ShapeSticker
        val left = shape.frame.left
        val width = shape.frame.width()

        // Dragging the midpoint of the right edge 40 px outward widens the frame by 40 and keeps
        // its left edge.
        view.drag(shape.frame.right to shape.frame.centerY(), shape.frame.right + 40f to shape.frame.centerY())
        assertEquals(width + 40f, shape.frame.width(), 0.5f)
        assertEquals(left, shape.frame.left, 0.5f)
        // The one region change carries the shape's tag, the old rect and the new frame.
        val (id, old, new) = heard("onRegionChanged").single()
        assertEquals(shape.tag, id)
        assertEquals(width, (old as android.graphics.RectF).width(), 0.5f)
        assertEquals(shape.frame, new)

        // A tap on the top left corner deletes the shape and leaves nothing selected.
        // onElementSelected was heard only once in the whole test.
        view.tap(shape.frame.left, shape.frame.top)
        assertTrue(view.stickerList.isEmpty())
        assertNull(view.handlingSticker)
        assertEquals(listOf(listOf<Any?>(shape, 0)), heard("onElementSelected"))
    }

    @Test
    fun duplicateCopiesTheSelectedStickerAboveIt() {
        val view = canvas()
        view.addText(context, "Hello", 400.0, Typefaces())
        view.addShape(400, 400, 0)
        // Selects the text, at index 0 below the shape, before duplicating.
        view.handlingSticker = view.stickerList[0]
        val text = view.handlingSticker as TextSticker
        heard.clear()
        Thread.sleep(2) // ids are the clock's milliseconds; a user's tap comes later than the add

        view.duplicateSticker()
        val copy = view.handlingSticker as TextSticker
        // The copy is inserted directly above the original at index 1 and selected, pushing the
        // shape to index 2.
        assertEquals(listOf(text, copy, view.stickerList[2]), view.stickerList)
        assertEquals("Hello", copy.text)
        // The copy is offset 25 px to the right and gets its own id. It is editable while the
        // original no longer is.
        assertEquals(text.centerX + 25f, copy.centerX, 0.5f)
        assertTrue(copy.stickerId != text.stickerId)
        assertTrue(copy.isEditable && !text.isEditable)
        assertEquals(listOf(listOf<Any?>(copy, 1)), heard("onItemAdded"))
    }

    @Test
    fun whileErasingTouchesEraseTheSelectedStickerAndTheSaveKeepsItsMask() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context))
        val view = canvas()
        view.addShape(400, 400, 0)
        val shape = view.handlingSticker as ShapeSticker
        val frame = android.graphics.RectF(shape.frame)

        view.hideEraseTools()
        // The erase type is set while the erase tools are hidden; from then until showEraseTools,
        // drags erase instead of moving.
        view.setEraseType(1)
        view.drag(200f to 200f, 220f to 200f, 240f to 200f)
        view.showEraseTools()

        // The erase drag leaves the frame unchanged but marks the shape erased and keeps one mask,
        // keyed by the shape's tag.
        assertEquals(frame, shape.frame)
        assertTrue(shape.isErased)
        assertEquals(listOf("erase_image_${shape.tag}.png"), view.erasedBitmapList.keys.toList())
        // The second entry of currentItemJson names the saved mask file.
        assertEquals("erase_image_${shape.tag}.png", view.currentItemJson[1])
        // With the tools shown again a drag moves the shape: 60 px to the right.
        view.drag(200f to 200f, 260f to 200f)
        assertEquals(frame.left + 60f, shape.frame.left, 0.5f)
    }

    @Test
    fun aLockedStickerIgnoresTouches() {
        val view = canvas()
        view.addShape(400, 400, 0)
        val shape = view.handlingSticker as ShapeSticker
        shape.isLocked = true
        val frame = android.graphics.RectF(shape.frame)

        // Neither a drag nor a tap on the corner changes a locked shape: its frame stays, it is
        // not deleted, and no region change is reported.
        view.drag(200f to 200f, 260f to 260f)
        view.tap(frame.left, frame.top)
        assertEquals(frame, shape.frame)
        assertEquals(listOf(shape), view.stickerList)
        // The test ends with nothing selected after a tap on the locked shape.
        view.tap(200f, 200f)
        assertNull(view.handlingSticker)
        assertTrue(heard("onRegionChanged").isEmpty())
    }

    @Test
    fun theBackgroundIsKeptAtTheCanvasSizeAndTheCanvasSavesAtAnySize() {
        val image = File(folder.root, "bg.png")
        // The background is 600 by 300, a 2:1 image for a 3:2 canvas.
        FileOutputStream(image).use { Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = canvas()
        var loaded = false
        // The callback has already run when loadTemplate returns, which the next line checks.
        view.loadTemplate(300, 200, 13, folder.root.path, "bg.png", true) { loaded = true }

        assertTrue(loaded)
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        // With up to 1000 allowed each way the view measures at the template's 300 by 200.
        assertEquals(300 to 200, view.measuredWidth to view.measuredHeight)
        val thumb = view.backgroundThumb
        // The thumbnail has the canvas's 3:2 shape at width 200: 200 × 200 / 300 rounds down to
        // 133.
        assertEquals(200 to 133, thumb.width to thumb.height)
        assertEquals(listOf(listOf<Any?>(3, 13, "#ffffff", "bg.png", "", folder.root.path, 400, 400, 300, 200)), heard("onStickerCreated"))

        // Saving asks for 600 by 400, twice the canvas, into a subfolder that the test never
        // creates.
        val saved = view.saveImage(File(folder.root, "out/design.png"), true, 600, 400)!!
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // inJustDecodeBounds reads only the size of the saved file.
        BitmapFactory.decodeFile(saved.path, size)
        assertEquals(600 to 400, size.outWidth to size.outHeight)
    }

    @Test
    fun theStickersComeBackFromTheirJson() {
        // Written under the same name the image sticker was created with, in the folder the copy
        // is pointed at below.
        FileOutputStream(File(folder.root, "a.png")).use { Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = canvas()
        view.addSticker(image(100))
        // Quotes, a newline and a backslash in the text check that they survive the JSON round
        // trip.
        view.addText(context, "Hi \"there\"\nC:\\x", 400.0, Typefaces())
        view.addShape(400, 400, 3)
        view.setStickerColor("#ff0000", 0xffff0000.toInt(), 3, 0, 100, 0, 100, true)
        val (json, files) = view.currentItemJson

        val copy = canvas()
        copy.setTemplateDirectory(folder.root.path + "/")
        // The JSON is parsed as a plain List by Gson and rebuilt at scale 1.
        val colors = copy.addTemplateItems(Gson().fromJson(json, List::class.java), Typefaces(), 1f)

        // The same sticker classes come back in the same order, with the same timestamps.
        assertEquals(view.stickerList.map { it.javaClass to it.timestamp }, copy.stickerList.map { it.javaClass to it.timestamp })
        assertEquals("Hi \"there\"\nC:\\x", (copy.stickerList[1] as TextSticker).text)
        assertEquals((view.stickerList[2] as ShapeSticker).frame, (copy.stickerList[2] as ShapeSticker).frame)
        assertTrue((view.stickerList[0] as StickerItem).matrixValues.contentEquals((copy.stickerList[0] as StickerItem).matrixValues))
        // The returned colours include the "#ff0000" given to setStickerColor.
        assertEquals(listOf("#ff0000"), colors.filter { it == "#ff0000" })
        assertEquals("a.png", files)
    }
}
