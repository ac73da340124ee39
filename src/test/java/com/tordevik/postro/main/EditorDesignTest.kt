/*
 * Covers a design's life in the editor: how it opens, how the toolbar's back saves logo.json, a
 * thumbnail and a Room row and answers the caller, how a save interrupted by pausing runs again,
 * how My designs reopens a saved design, and how taps select, duplicate and remove stickers. The
 * private helpers drive the UI: useTool picks a bottom-navigation menu and a tool in it, addText
 * and addShape answer the dialog or picker that tool opens, and save presses back and waits for
 * the editor to finish. Results are checked in the files the save writes, read with JsonParser,
 * and in the Room table, read through rows on a separate thread.
 */
package com.tordevik.postro.main

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.FilterType
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.TextSticker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanrator.lib.constant.app.StorageManager
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.utils.MemoryCacheUtils
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import com.tordevik.postro.home.TemplateActivity
import com.tordevik.postro.room.TemplateDatabase
import com.tordevik.postro.room.TemplateItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tabs.BottomTabAdapter
import java.io.File
import java.time.Duration
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Advances the main looper's clock by ms, 50 by default, and runs every task that falls due in
 * that span.
 */
private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Picks a bottom-navigation type, then taps one of the tools its bottom tabs show. */
private fun MainActivity.useTool(menu: Int, tool: FilterType) {
    // Setting selectedItemId goes through the navigation's selection listener as a tap on that
    // item would, which fills the tab list with the menu's tools.
    findViewById<BottomNavigationView>(R.id.bottom_navigation_main).selectedItemId = menu
    idle()
    val tabs = findViewById<RecyclerView>(R.id.recycler_view_bottom_tab)
    // indexOf gives -1 for a tool the menu lacks, and the !! below then fails.
    val position = (tabs.adapter as BottomTabAdapter).getTabs().indexOf(tool)
    tabs.scrollToPosition(position)
    idle()
    tabs.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

private fun MainActivity.addText(text: String) {
    useTool(R.id.menu_text, FilterType.TEXT)
    // The text tool opens a dialog, and the latest dialog is taken to be that one.
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<EditText>(R.id.editTextDialog).setText(text)
    dialog.findViewById<View>(R.id.imageViewDialogOk).performClick()
    idle()
}

/** The shape tab's add tool, answered by the shape picker with the shape's index. */
private fun MainActivity.addShape(type: Int) {
    useTool(R.id.menu_shape, FilterType.ADD_SHAPE)
    val picker = shadowOf(this).nextStartedActivityForResult
    // The shape picker's answer carries the shape index under col.
    shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("col", type))
    idle()
}

private fun MainActivity.tap(x: Float, y: Float) {
    canvas().touch(x to y)
    idle()
}

/** The toolbar's back saves the design; returns the design's folder once the editor closes. */
private fun ActivityController<MainActivity>.save(twice: Boolean = false): File {
    val activity = get()
    activity.findViewById<View>(R.id.action_image_back).performClick()
    if (twice) activity.findViewById<View>(R.id.action_image_back).performClick()
    // Polls, idling 100 ms between checks, until the editor is finishing.
    awaitMain<Boolean> { idle(100); activity.isFinishing.takeIf { it } }
    // The result's TemplateItem names the design's folder in zipUrl, relative to the creation
    // directory.
    val item = shadowOf(activity).resultIntent.getParcelableExtra<TemplateItem>("template")!!
    return File(StorageManager.getMyCreationDirectory(activity)!!, item.zipUrl!!)
}

/** The home screen's list of designs, read off the main thread as Room requires. */
private fun rows(): List<TemplateItem> {
    var rows = emptyList<TemplateItem>()
    // join makes the list assigned on the worker thread visible to this one before it is returned.
    thread { rows = TemplateDatabase.getDatabase(RuntimeEnvironment.getApplication())!!.templateItemDao.getTemplatesInDescendingOrder() }.join()
    return rows
}

/** The JSON with its decimals to two places, as float sums may differ in the last digit. */
private fun rounded(json: String) = Regex("""-?\d+\.\d+""").replace(json) { "%.2f".format(Locale.ROOT, it.value.toDouble()) }

private fun logo(folder: File): JsonObject = JsonParser.parseString(File(folder, "logo.json").readText()).asJsonObject

@RunWith(RobolectricTestRunner::class)
class EditorDesignTest {

    @Test
    fun openShowsTheDesignAtItsRatioWithItsBackgroundAndTools() {
        val editor = openNewDesign("#3366CC", 1080, 1920).get()
        val canvas = editor.canvas()

        // The canvas keeps the 1080:1920 ratio, 0.5625, to within 0.01, whatever size it is drawn
        // at.
        assertEquals(1080f / 1920f, canvas.width.toFloat() / canvas.height, 0.01f)
        assertEquals(3, canvas.backgroundType1)
        assertEquals("#3366CC", canvas.backgroundImage1)
        // A new design starts with these adjustments at 50.
        assertEquals(listOf(50, 50, 50), listOf(canvas.brightnessProgress, canvas.saturationProgress, canvas.hueProgress))
        assertTrue(editor.findViewById<RecyclerView>(R.id.recycler_view_bottom_tab).adapter!!.itemCount > 0)
    }

    @Test
    fun backSavesLogoJsonTheThumbnailAndTheRoomRowAndAnswersTheHomeScreen() {
        val editor = openNewDesign("#3366CC", 1080, 1080)
        editor.get().addText("Hello")
        editor.get().addShape(2)
        // With twice, back is pressed again while the first save runs; the checks below still find
        // one Room row for the folder.
        val folder = editor.save(twice = true)
        val result = shadowOf(editor.get())

        // The saving toast is the latest one shown.
        assertEquals(editor.get().getString(R.string.saving_template), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(0, result.resultIntent.getIntExtra("col", -1))
        val item = result.resultIntent.getParcelableExtra<TemplateItem>("template")!!
        val json = logo(folder)
        assertEquals("#3366CC", json["background_image"].asString)
        // Stickers are written in the order added: the text as type 7, then the shape as type 6.
        assertEquals(listOf(7, 6), json["item_json"].asJsonArray.map { it.asJsonObject["type"].asInt })
        // thumb names a file in the folder, and it must not be empty.
        assertTrue(File(folder, json["thumb"].asString).length() > 0)
        val row = rows().single { it.zipUrl == item.zipUrl }
        assertEquals(json["thumb"].asString, row.thumbimage)
        // The row holds the same thumbnail name and item order as the item in the result intent.
        assertEquals(item.itemOrder, row.itemOrder)
    }

    @Test
    fun aSaveThatLeavingTheAppStoppedRunsAgainOnTheNextBack() {
        val editor = openNewDesign()
        // Back starts the save; after one idle it is still running with the loading overlay shown.
        editor.get().findViewById<View>(R.id.action_image_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val loading = editor.get().findViewById<View>(R.id.loading)
        assertEquals(View.VISIBLE, loading.visibility)
        // Pausing and resuming mid-save hides the overlay, and the next back, inside save(), must
        // save again and write logo.json.
        editor.pause().resume()
        assertEquals(View.GONE, loading.visibility)
        assertTrue(File(editor.save(), "logo.json").exists())
    }

    @Test
    fun myDesignsReopensASavedDesignWithTheSameStickersAndShowsItsNewThumbnail() {
        val first = openNewDesign("#3366CC", 1080, 1080)
        first.get().addText("Hello")
        first.get().addShape(2)
        // The first sticker's JSON before saving, to compare with the reopened design.
        val saved = first.get().canvas().currentItemJson[0]
        first.save()
        val home = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        home.findViewById<View>(R.id.text_view_my_design).performClick()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_template)
        // Polls for the first My designs row, the design just saved, and opens it.
        awaitMain { idle(100); list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val opened = awaitMain { idle(100); shadowOf(home).nextStartedActivityForResult }

        val editor = Robolectric.buildActivity(MainActivity::class.java, opened.intent).setup()
        // Polls until the reopened canvas has been laid out with a width.
        val canvas = awaitMain { idle(100); editor.get().canvas().takeIf { it.width > 0 } }
        assertEquals(listOf(TextSticker::class.java, ShapeSticker::class.java), canvas.stickerList.map { it.javaClass })
        assertEquals(rounded(saved), rounded(canvas.currentItemJson[0]))
        val folder = editor.save()
        // The editor's result is passed to the home activity by hand, as the system would on
        // return.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(editor.get()).resultIntent)
        idle()
        val thumb = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.itemImage)
        val uri = "file://" + File(folder, logo(folder)["thumb"].asString).path
        // The row's image must be the very bitmap the image loader cached for the new thumbnail's
        // file URI, which shows the row was reloaded from the saved thumbnail.
        awaitMain { idle(100); (thumb.drawable as? BitmapDrawable)?.bitmap?.takeIf { it in MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().memoryCache) } }
    }

    @Test
    fun tapSelectsAStickerWithItsToolsDuplicateCopiesItItsDeleteHandleRemovesItAndLayersListsThem() {
        val editor = openNewDesign().get()
        editor.addText("Hello editor")
        editor.addShape(2)
        val canvas = editor.canvas()
        val (text, shape) = canvas.stickerList.let { it[0] as TextSticker to it[1] as ShapeSticker }
        val tabs = editor.findViewById<RecyclerView>(R.id.recycler_view_bottom_tab).adapter as BottomTabAdapter
        val navigation = editor.findViewById<BottomNavigationView>(R.id.bottom_navigation_main)

        // A tap at (1, 1) hits no sticker and leaves nothing selected.
        editor.tap(1f, 1f)
        assertNull(canvas.handlingSticker)
        editor.tap(shape.frame.centerX(), shape.frame.centerY())
        assertSame(shape, canvas.handlingSticker)
        // Selecting a shape switches the navigation to the shape menu and the tab list to the
        // shape tools.
        assertEquals(R.id.menu_shape, navigation.selectedItemId)
        assertEquals(BottomTabAdapter.tabsOf(FilterType.TYPE_SHAPE), tabs.getTabs())
        editor.tap(1f, 1f)
        // Halfway between the text's centre and the shape's top, the point is on the text but
        // clear of the shape.
        editor.tap(text.centerX, (text.touchBounds.centerY() + shape.frame.top) / 2) // above the shape
        assertSame(text, canvas.handlingSticker)
        assertTrue(text.isVisible && !shape.isVisible)
        assertEquals(BottomTabAdapter.tabsOf(FilterType.TYPE_TEXT), tabs.getTabs())

        // Duplicate inserts the copy right after the original, at index 1, and selects it.
        editor.findViewById<View>(R.id.action_image_duplicate).performClick()
        val copy = canvas.stickerList[1] as TextSticker
        assertEquals("Hello editor", copy.text)
        assertSame(copy, canvas.handlingSticker)
        // A tap at the centre of the selected copy's touch bounds removes it, leaving only the
        // text and the shape.
        editor.tap(copy.touchBounds.centerX(), copy.touchBounds.centerY())
        assertEquals(listOf(text, shape), canvas.stickerList)

        editor.findViewById<View>(R.id.action_image_layer).performClick()
        idle()
        // The layer button expands the layer sheet, which lists one row per sticker.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(editor.findViewById<View>(R.id.layout_layer_item)).state)
        assertEquals(2, editor.findViewById<RecyclerView>(R.id.recycler_view_layer).adapter!!.itemCount)
    }
}
