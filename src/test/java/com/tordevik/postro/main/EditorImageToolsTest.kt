/*
 * Tests the editor's tools for image stickers, graphics and shapes, and the undo history they
 * record. Each test opens a new design, adds stickers by answering the picker activities the
 * editor starts, drives the tool sheets through the private helpers, then checks the sticker, the
 * last EditAction and, where it matters, the saved logo.json. The history is read by reflection
 * from EditHistory's private undoList. SeekBar drags go through ProgressBar's private
 * setProgressInternal so that listeners see a change made by the user. Storage read and write
 * permissions are granted before each test.
 */
package com.tordevik.postro.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.util.FilterType
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.Sticker
import com.evrolix.mystickers.StickerItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import editor.history.EditAction
import editor.history.EditHistory
import editor.history.EditType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tabs.BottomTabAdapter
import java.io.File
import java.time.Duration

/**
 * idleFor(0) runs only tasks already due; callers pass a longer span so that delayed tasks fall
 * due.
 */
private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Shows a bottom-navigation menu's tools (unless shown already) and clicks one of them. */
private fun MainActivity.clickTool(menuId: Int, tool: FilterType) {
    val nav = findViewById<BottomNavigationView>(R.id.bottom_navigation_main)
    if (nav.selectedItemId != menuId) nav.selectedItemId = menuId
    idle()
    val tabs = findViewById<RecyclerView>(R.id.recycler_view_bottom_tab)
    // The tool's index in the current tab list picks the row; -1 for a missing tool makes the
    // lookup in row fail.
    tabs.row((tabs.adapter as BottomTabAdapter).getTabs().indexOf(tool)).performClick()
    idle()
}

/** The laid-out row of an adapter position. */
private fun RecyclerView.row(position: Int): View {
    // First the holder the scroll produced, if there is one.
    scrollToPosition(position); idle()
    findViewHolderForAdapterPosition(position)?.let { return it.itemView }
    // Otherwise a layout is forced at a fixed 1080 by 400 in case the list has no size yet; !!
    // fails if the position still has no holder.
    measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
    layout(left, top, left + 1080, top + 400)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** A user's drag of the bar to [to]: touch down, the move, touch up. */
private fun SeekBar.drag(to: Int) {
    // Taken from the shadow so the start and stop of tracking can be called around the change, as
    // in a real drag.
    val listener = shadowOf(this).onSeekBarChangeListener
    listener.onStartTrackingTouch(this)
    // setProgressInternal(progress, fromUser = true, animate = false) is private in ProgressBar;
    // calling it by reflection makes onProgressChanged report a change by the user, which
    // setProgress would not.
    ProgressBar::class.java.getDeclaredMethod("setProgressInternal", Int::class.java, Boolean::class.java, Boolean::class.java)
        .apply { isAccessible = true }.invoke(this, to, true, false)
    listener.onStopTrackingTouch(this)
    idle()
}

/** A small PNG of one colour. */
private fun pngFile(dir: File, name: String, color: Int = Color.RED, size: Int = 40): File = File(dir, name).also { f ->
    dir.mkdirs()
    // A size by size bitmap filled with color, written as PNG after its folder has been created.
    f.outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

@Suppress("UNCHECKED_CAST")
private fun MainActivity.history(): List<EditAction> =
    EditHistory::class.java.getDeclaredField("undoList").apply { isAccessible = true }.get(MainActivity.getEditHistory(this)) as List<EditAction>

/**
 * last throws if the history is empty.
 */
private fun MainActivity.lastEdit(): EditAction = history().last()

/** The design's folder as the editor names it (ends with a separator). */
private fun MainActivity.folder(): File = File(MainActivity.getTemplateFolderPath(this)!!)

/** The gallery picker's answer: the cropped PNG it wrote into the design's folder. */
private fun MainActivity.pickImage(tool: FilterType, name: String, color: Int) {
    clickTool(R.id.menu_image, tool)
    val picker = shadowOf(this).nextStartedActivityForResult
    // The image tools must start the background photo picker.
    assertEquals(com.tordevik.postro.background.BackgroundPhotoPickerActivity::class.java.name, picker.intent.component!!.className)
    // The picker names its output folder in the intent, and the PNG is written there as the
    // cropper would write it.
    val dir = File(picker.intent.getStringExtra("com.yalantis.ucrop.OUTPUR_DIRECTORY")!!)
    assertTrue(picker.intent.getBooleanExtra("com.yalantis.ucrop.IS_PNG", false))
    val png = pngFile(dir, name, color)
    // The answer passes the request's REPLACE flag back unchanged, so the same helper serves both
    // adding and replacing.
    shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent()
        .putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(png))
        .putExtra("com.yalantis.ucrop.REPLACE", picker.intent.getBooleanExtra("com.yalantis.ucrop.REPLACE", false)))
}

private fun MainActivity.addImage(name: String = "crop_1.png", color: Int = Color.RED): StickerItem {
    val before = canvas().stickerList.size
    pickImage(FilterType.ADD_IMAGE, name, color)
    // Polls until the list has grown past its earlier size and returns the newest sticker as a
    // StickerItem.
    return awaitMain { idle(50); canvas().stickerList.takeIf { it.size > before }?.last() as? StickerItem }
}

/** A tap on the sticker's middle, which selects it. */
private fun MainActivity.tapOn(sticker: Sticker) {
    canvas().touch(sticker.middle())
}

/** The sticker's middle on the canvas. */
private fun Sticker.middle(): Pair<Float, Float> = if (this is StickerItem) {
    // An image sticker's own centre, (width/2, height/2), is mapped through its transform: a
    // 40-pixel image translated by (100, 200) gives (120, 220). Other stickers report their centre
    // directly.
    floatArrayOf(width / 2f, height / 2f).also { transform.mapPoints(it) }.let { it[0] to it[1] }
} else centerX to centerY

/** Saves the design with the back button and returns its logo.json once written. */
private fun MainActivity.saveDesign(): JSONObject {
    // Back saves and finishes; the file is read only once the activity is finishing.
    onBackPressed()
    awaitMain { idle(100); isFinishing.takeIf { it } }
    return JSONObject(File(folder(), "logo.json").readText())
}

@RunWith(RobolectricTestRunner::class)
class EditorImageToolsTest {

    @Before
    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun addAndReplaceImage() {
        val activity = openNewDesign().get()
        val sticker = activity.addImage("crop_1.png", Color.RED)
        assertEquals(EditType.ADD_STICKER, activity.lastEdit().type)
        // The pixel at (5, 5) tells which PNG the sticker shows.
        assertEquals(Color.RED, sticker.sourceBitmap.getPixel(5, 5))
        // The matrix before the replace, which the replacement must keep.
        val place = sticker.matrixValues.toList()

        activity.tapOn(sticker)
        assertSame(sticker, activity.canvas().handlingSticker)
        activity.pickImage(FilterType.REPLACE_IMAGE, "crop_2.png", Color.BLUE)
        // Replace changes the bitmap in place: the list still has one sticker, polled until its
        // pixel turns blue.
        val replaced = awaitMain { idle(50); (activity.canvas().stickerList.single() as StickerItem).takeIf { it.sourceBitmap.getPixel(5, 5) == Color.BLUE } }
        assertEquals(place, replaced.matrixValues.toList())
        // The saved item names the new file, and that file is kept in the design's folder.
        val items = activity.saveDesign().getJSONArray("item_json")
        assertEquals("crop_2.png", items.getJSONObject(0).getString("image_path"))
        assertTrue(File(activity.folder(), "crop_2.png").exists())
    }

    @Test
    fun aTapOnAnUnselectedImageSelectsItWithTheImageTools() {
        val activity = openNewDesign().get()
        val sticker = activity.addImage()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_main)
        // With the background menu shown no sticker is selected, so the tap below starts from
        // nothing.
        nav.selectedItemId = R.id.menu_background
        idle()
        assertEquals(null, activity.canvas().handlingSticker)
        // One tap on an unselected image selects it and switches the navigation and the tabs to
        // the image tools.
        activity.tapOn(sticker)
        assertSame(sticker, activity.canvas().handlingSticker)
        assertEquals(R.id.menu_image, nav.selectedItemId)
        val tabs = activity.findViewById<RecyclerView>(R.id.recycler_view_bottom_tab)
        assertEquals(BottomTabAdapter.tabsOf(FilterType.TYPE_IMAGE), (tabs.adapter as BottomTabAdapter).getTabs())
    }

    @Test
    fun addGraphic() {
        val activity = openNewDesign().get()
        activity.clickTool(R.id.menu_graphics, FilterType.SYMBOL)
        val store = shadowOf(activity).nextStartedActivityForResult
        assertEquals(com.tordevik.postro.graphics.GraphicsActivity::class.java.name, store.intent.component!!.className)
        // The store answers with a file outside the design, here in the cache, and the row it was
        // on.
        val graphic = pngFile(File(activity.cacheDir, "graphics"), "star_7.png", Color.GREEN)
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, Intent()
            .putExtra("image_path", graphic.absolutePath).putExtra("row", 2))
        val sticker = awaitMain { idle(50); activity.canvas().stickerList.firstOrNull() as? StickerItem }
        assertEquals(Color.GREEN, sticker.sourceBitmap.getPixel(5, 5))
        // The graphic is copied into the design's folder under its own name.
        assertTrue(File(activity.folder(), "star_7.png").exists())
        assertEquals(EditType.ADD_STICKER, activity.lastEdit().type)
        // The store reopens on the row it was left at.
        activity.clickTool(R.id.menu_graphics, FilterType.SYMBOL)
        // The row that came back is sent again when the store reopens.
        assertEquals(2, shadowOf(activity).nextStartedActivityForResult.intent.getIntExtra("row", -1))
    }

    @Test
    fun addShapeAndStyleItsBorder() {
        val activity = openNewDesign().get()
        activity.clickTool(R.id.menu_shape, FilterType.ADD_SHAPE)
        val shapes = shadowOf(activity).nextStartedActivityForResult
        assertEquals(com.tordevik.postro.shape.ShapeActivity::class.java.name, shapes.intent.component!!.className)
        // col 3 is the shape index, read back as shapeType.
        shadowOf(activity).receiveResult(shapes.intent, Activity.RESULT_OK, Intent().putExtra("col", 3))
        idle(50)
        val shape = activity.canvas().stickerList.single() as ShapeSticker
        assertEquals(3, shape.shapeType)
        assertEquals(EditType.ADD_SHAPE, activity.lastEdit().type)

        activity.tapOn(shape)
        val color = shape.borderColor
        activity.clickTool(R.id.menu_shape, FilterType.SHAPE_BORDER_TYPE)
        val styles = activity.findViewById<RecyclerView>(R.id.recycler_view_shape_border)
        // Nine border styles; choosing style 4 also sets a border width of 20.
        assertEquals(9, styles.adapter!!.itemCount)
        styles.row(4).performClick()
        idle(50)
        assertEquals(4, shape.borderType)
        assertEquals(20f, shape.borderWidth)
        assertEquals(EditType.SHAPE_BORDER_STYLE, activity.lastEdit().type)
        // Each change records its own history entry, which the four undos below step back through.
        activity.findViewById<SeekBar>(R.id.seekbar_shape_stroke_width).drag(45)
        assertEquals(45f, shape.borderWidth)
        assertEquals(EditType.SHAPE_BORDER_WIDTH, activity.lastEdit().type)
        activity.findViewById<View>(R.id.image_view_ok_shape_border).performClick()

        activity.clickTool(R.id.menu_shape, FilterType.SHAPE_BORDER_COLOR)
        val colors = activity.findViewById<RecyclerView>(R.id.recycler_view_color_list)
        colors.row(6).performClick()
        idle(50)
        // Compared as parsed colours, so the two strings may differ in form and still match.
        assertEquals(Color.parseColor((colors.adapter as app.colorpicker.ColorPickerAdapter).getList()[6]), Color.parseColor(shape.borderColor))
        assertEquals(EditType.SHAPE_BORDER_COLOR, activity.lastEdit().type)
        activity.findViewById<SeekBar>(R.id.seekbar_opacity).drag(90)
        assertEquals(90, shape.borderAlpha)
        assertEquals(EditType.SHAPE_BORDER_OPACITY, activity.lastEdit().type)
        activity.findViewById<View>(R.id.image_view_ok_color).performClick()
        idle()

        // Undo runs newest first: opacity back to 255, then the colour, then width 45 back to 20,
        // then the style back to 0.
        val undo = activity.findViewById<View>(R.id.action_image_undo)
        undo.performClick(); idle()
        assertEquals(255, shape.borderAlpha)
        undo.performClick(); idle()
        assertEquals(color, shape.borderColor)
        undo.performClick(); idle()
        assertEquals(20f, shape.borderWidth)
        undo.performClick(); idle()
        assertEquals(0, shape.borderType)
    }

    @Test
    fun imageEffects() {
        val activity = openNewDesign().get()
        val sticker = activity.addImage()
        activity.tapOn(sticker)

        activity.clickTool(R.id.menu_image, FilterType.EFFECTS)
        val effects = activity.findViewById<RecyclerView>(R.id.recycler_view_sticker_effect)
        // Effect row 1 is the one that drives contrastProgress, as the assertion below expects.
        effects.row(1).performClick()
        idle(300)
        activity.findViewById<SeekBar>(R.id.seek_bar_sticker_effect_progress).drag(80)
        assertEquals(80, sticker.contrastProgress)
        assertEquals(EditType.COLOR, activity.lastEdit().type)
        activity.findViewById<View>(R.id.image_view_ok_sticker_effect).performClick()

        activity.clickTool(R.id.menu_image, FilterType.GRAPHICS_FILTER)
        val presets = activity.findViewById<RecyclerView>(R.id.recycler_view_filter_list)
        // 39 presets here and 19 overlays below.
        assertEquals(39, presets.adapter!!.itemCount)
        presets.row(5).performClick()
        idle(50)
        assertEquals(5, sticker.filterPosition)
        activity.findViewById<View>(R.id.image_view_ok_filter).performClick()

        activity.clickTool(R.id.menu_image, FilterType.CROP_IMAGE)
        val overlays = activity.findViewById<RecyclerView>(R.id.recycler_view_image_overlay_list)
        assertEquals(19, overlays.adapter!!.itemCount)
        overlays.row(3).performClick()
        // The overlay is applied asynchronously, so its position is polled.
        awaitMain { idle(50); sticker.overlayPosition.takeIf { it == 3 } }
        assertTrue(sticker.overlayPath.isNotEmpty())
        activity.findViewById<View>(R.id.image_view_ok_image_overlay).performClick()
        idle()
        // The overlay's history entry is checked after ok confirms it.
        assertEquals(EditType.IMAGE_OVERLAY, activity.lastEdit().type)

        activity.clickTool(R.id.menu_image, FilterType.BLUR)
        // The blur bar runs from 0 to 25.
        activity.findViewById<SeekBar>(R.id.seekbar_blur).also { assertEquals(25, it.max) }.drag(12)
        assertEquals(12, sticker.blurProgress)
        assertEquals(EditType.IMAGE_BLUR, activity.lastEdit().type)
    }

    @Test
    fun eraseIsSavedWithTheDesign() {
        val activity = openNewDesign().get()
        val sticker = activity.addImage()
        activity.tapOn(sticker)
        activity.clickTool(R.id.menu_image, FilterType.ERASE)
        idle(2100)
        activity.findViewById<View>(R.id.imageViewEraseHard).performClick()
        val (x, y) = sticker.middle()
        // A stroke from 40 pixels left of the middle to 40 right of it erases part of the image.
        activity.canvas().touch(x - 40 to y, x to y, x + 40 to y)
        assertTrue(sticker.isErased)
        activity.findViewById<View>(R.id.image_view_ok_erase).performClick()
        idle()
        val item = activity.saveDesign().getJSONArray("item_json").getJSONObject(0)
        assertTrue(item.getBoolean("is_erased"))
        // The erase mask is saved as its own file, named in erase_bitmap.
        val mask = File(activity.folder(), item.getString("erase_bitmap"))
        assertTrue(mask.exists())
    }

    @Test
    fun rotateAndMove() {
        val activity = openNewDesign().get()
        val sticker = activity.addImage()
        activity.tapOn(sticker)
        activity.clickTool(R.id.menu_image, FilterType.ROTATION)
        val bar = activity.findViewById<SeekBar>(R.id.seek_bar_rotate)
        assertEquals(360, bar.max)
        // A drag to 179 ends at 180 on the bar and in the rotation, and rotating is recorded as a
        // MOVED edit.
        bar.drag(179)
        assertEquals(180, bar.progress)
        assertEquals(180f, sticker.normalizedRotation, 0.5f)
        assertEquals(EditType.MOVED, activity.lastEdit().type)
        activity.findViewById<View>(R.id.image_view_ok_scale_rotate).performClick()

        activity.clickTool(R.id.menu_image, FilterType.NUDGE)
        val x = sticker.middle().first
        val left = activity.findViewById<View>(R.id.imageViewMoveLeft)
        val t = SystemClock.uptimeMillis()
        // Press and hold on move-left: 50 ms gives one step, and after another 1000 ms held the
        // sticker has moved more than three steps.
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idle(50)
        val oneStep = x - sticker.middle().first
        idle(1000)
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
        assertTrue(oneStep > 0)
        assertTrue(x - sticker.middle().first > 3 * oneStep)
        // The centre button brings x back to where it was, within 1 pixel.
        activity.findViewById<View>(R.id.imageViewMoveCenter).touch(5f to 5f)
        assertEquals(x, sticker.middle().first, 1f)
    }

    @Test
    fun layers() {
        val activity = openNewDesign().get()
        val image = activity.addImage("a.png")
        activity.clickTool(R.id.menu_shape, FilterType.ADD_SHAPE)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("col", 1))
        idle(50)
        // The shape added between the two images is the middle sticker.
        val shape = activity.canvas().stickerList[1]
        val top = activity.addImage("b.png", Color.BLUE)

        activity.findViewById<View>(R.id.action_image_layer).performClick()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_layer)
        // Top first: rows laid out in a list tall enough for all three.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        val y = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.y }
        // Adapter positions match sticker list indexes, while rows are stacked so that position 2,
        // the top sticker, sits highest.
        assertTrue(y[2] < y[1] && y[1] < y[0])
        // Dragging a row reorders the canvas.
        val callback = app.layer.list.ItemMoveCallback(list.adapter as app.layer.list.StickerAdapter)
        // Moving row 1 onto row 0 swaps the image and the shape on the canvas.
        callback.onMove(list, list.findViewHolderForAdapterPosition(1)!!, list.findViewHolderForAdapterPosition(0)!!)
        assertEquals(listOf(shape, image, top), activity.canvas().stickerList.toList())

        // Lock the image (now row 1): a locked sticker ignores touches.
        list.row(1).findViewById<View>(R.id.child_card).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.buttonLock).performClick()
        assertTrue(image.isLocked)
        // Delete the top image after confirming.
        list.row(2).findViewById<View>(R.id.imageViewDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(shape, image), activity.canvas().stickerList.toList())
        assertEquals(EditType.DELETE_STICKER, activity.lastEdit().type)
        activity.onBackPressed(); idle()
        // Undo brings the deleted image back on top.
        activity.findViewById<View>(R.id.action_image_undo).performClick(); idle()
        // Undo puts the deleted image back at its old index, on top.
        assertEquals(listOf(shape, image, top), activity.canvas().stickerList.toList())

        activity.canvas().handlingSticker = null
        val before = image.matrixValues.toList()
        val (x, y0) = image.middle()
        // A drag from the locked image's middle neither selects it nor changes its matrix.
        activity.canvas().touch(x to y0, x + 60 to y0 + 60)
        assertNotEquals(image, activity.canvas().handlingSticker)
        assertEquals(before, image.matrixValues.toList())

        // The saved design keeps the layer order and the lock.
        val items = activity.saveDesign().getJSONArray("item_json")
        // Each saved item's tag is its sticker's timestamp, so the order of tags is the layer
        // order.
        assertEquals(listOf(shape, image, top).map { it.timestamp }, (0 until items.length()).map { items.getJSONObject(it).getLong("tag") })
        assertTrue(items.getJSONObject(1).getBoolean("is_locked"))
    }

    @Test
    fun eachEraseButtonSetsItsModeAndTheModeOutlivesTheSheet() {
        val activity = openNewDesign().get()
        val sticker = activity.addImage()
        activity.tapOn(sticker)
        activity.clickTool(R.id.menu_image, FilterType.ERASE)
        idle(2100)
        val (x, y) = sticker.middle()
        // The four buttons set modes 1 to 4 in this order, and a short stroke follows each before
        // its mode is checked.
        listOf(R.id.imageViewEraseHard to 1, R.id.imageViewEraseUndoHard to 2, R.id.imageViewEraseSoft to 3, R.id.imageViewEraseUndoSoft to 4)
            .forEach { (button, mode) ->
                activity.findViewById<View>(button).performClick()
                activity.canvas().touch(x to y, x + 10 to y)
                assertEquals(mode, sticker.eraseMode)
            }
        // Closed, the sheet's buttons no longer reach the sticker, and its touches move it again.
        activity.findViewById<View>(R.id.image_view_ok_erase).performClick()
        idle()
        activity.findViewById<View>(R.id.imageViewEraseHard).performClick()
        // After ok the hard-erase button no longer reaches the sticker, so the mode stays at the
        // last one, 4.
        assertEquals(4, sticker.eraseMode)
        activity.canvas().touch(x to y, x + 30 to y)
        // A 30-pixel drag now moves the sticker by 30.
        assertEquals(x + 30, sticker.middle().first, 1f)
    }

    @Test
    fun theUndoButtonReplaysTheImageEdits() {
        val activity = openNewDesign().get()
        val sticker = activity.addImage()
        activity.tapOn(sticker)
        activity.clickTool(R.id.menu_image, FilterType.EFFECTS)
        activity.findViewById<RecyclerView>(R.id.recycler_view_sticker_effect).row(1).performClick()
        idle(300)
        activity.findViewById<SeekBar>(R.id.seek_bar_sticker_effect_progress).drag(80)
        activity.findViewById<View>(R.id.image_view_ok_sticker_effect).performClick()
        activity.clickTool(R.id.menu_image, FilterType.BLUR)
        activity.findViewById<SeekBar>(R.id.seekbar_blur).drag(12)
        // Four edits are committed in order: contrast, blur, overlay and rotation.
        activity.findViewById<View>(R.id.image_view_ok_blur_seekbar).performClick()
        activity.clickTool(R.id.menu_image, FilterType.CROP_IMAGE)
        activity.findViewById<RecyclerView>(R.id.recycler_view_image_overlay_list).row(3).performClick()
        awaitMain { idle(50); sticker.overlayPosition.takeIf { it == 3 } }
        activity.findViewById<View>(R.id.image_view_ok_image_overlay).performClick()
        activity.clickTool(R.id.menu_image, FilterType.ROTATION)
        activity.findViewById<SeekBar>(R.id.seek_bar_rotate).drag(90)
        activity.findViewById<View>(R.id.image_view_ok_scale_rotate).performClick()
        idle()
        val undo = activity.findViewById<View>(R.id.action_image_undo)
        // Undo goes back in reverse: rotation to 0, overlay to 0, blur to 0 and contrast to 50.
        undo.performClick(); idle()
        assertEquals(0f, sticker.normalizedRotation, 0.5f)
        undo.performClick(); idle()
        assertEquals(0, sticker.overlayPosition)
        undo.performClick(); idle()
        assertEquals(0, sticker.blurProgress)
        undo.performClick(); idle()
        assertEquals(50, sticker.contrastProgress)
        // Undone entries leave undoList, so only the image's addition remains.
        assertEquals(listOf(EditType.ADD_STICKER), activity.history().map { it.type })
    }
}
