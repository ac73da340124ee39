/*
 * Builds a real activity, a 400 by 400 canvas and a StickerAdapter over the canvas's sticker list,
 * with deletion routed to canvas.removeSticker. Rows are then driven by clicks while both the list
 * and the canvas are read. The reversed layout shows the last sticker in the canvas list at the
 * top. The tests cover reordering through ItemMoveCallback, deletion through the row's confirm
 * dialog, and locking through the popup menu, which also stops drags from moving the sticker.
 */
package app.layer.list

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrolix.mystickers.ADrawView
import com.evrolix.mystickers.Sticker
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.TextSticker
import com.lanrator.lib.constant.app.Typefaces
import com.paulomidia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The layer sheet's list over the canvas's stickers, set up as the editor sets it up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class StickerAdapterTest {
    /**
     * The theme is set before setup so that the activity's views are created under the app theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    private val canvas = ADrawView(activity).apply {
        loadTemplate(400, 400, 3, "", "#ffffff", false, null)
        layout(0, 0, 400, 400)
    }
    private val list = RecyclerView(activity)

    private fun open(): StickerAdapter {
        // The adapter is handed canvas.stickerList itself, and reorders made through it appear in
        // that list, as the first test checks.
        val adapter = StickerAdapter(activity, Typeface.DEFAULT, canvas.stickerList, object : StickerActionListener {
            override fun onEditRequested(position: Int, sticker: Sticker) {}
            override fun onDragStarted(viewHolder: RecyclerView.ViewHolder, position: Int) {}
            override fun onDeleteRequested(position: Int, sticker: Sticker) = canvas.removeSticker(sticker, true)
        })
        // reverseLayout with stackFromEnd puts position 0 at the bottom, so the canvas's last,
        // topmost sticker heads the list.
        list.layoutManager = LinearLayoutManager(activity).apply { reverseLayout = true; stackFromEnd = true }
        list.adapter = adapter
        activity.setContentView(list)
        // Runs the pending layout pass, so rows exist before row() looks them up.
        idle()
        return adapter
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Gives null for a position that is not laid out, which the cast turns into an exception.
     */
    private fun row(position: Int) = (list.findViewHolderForAdapterPosition(position) as StickerAdapter.StickerViewHolder).binding

    /**
     * Sorting the children by their top edge gives the rows as they appear on screen, whatever
     * their adapter order.
     */
    private fun rowsTopFirst() = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
        .map { (list.getChildViewHolder(it) as StickerAdapter.StickerViewHolder).binding.textView.text.toString() }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Each event goes straight to onTouchEvent, so it reaches the view without a parent
        // dispatching it.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun theListShowsTheTopStickerFirstAndADragReordersTheCanvas() {
        listOf("one", "two", "three").forEach { canvas.addText(activity, it, 400.0, Typefaces()) }
        val adapter = open()
        // Added in the order one, two, three, the last sticker is on top of the canvas and first
        // on screen.
        assertEquals(listOf("three", "two", "one"), rowsTopFirst())

        // the top row dragged one place down, as ItemTouchHelper reports it
        ItemMoveCallback(adapter).onMove(list, list.findViewHolderForAdapterPosition(2)!!, list.findViewHolderForAdapterPosition(1)!!)
        // Position 2 is "three", the top row. After the move the canvas list has it at index 1,
        // and the reversed rows put "two" on top.
        idle()
        assertEquals(listOf("one", "three", "two"), canvas.stickerList.map { (it as TextSticker).text })
        assertEquals(listOf("two", "three", "one"), rowsTopFirst())
    }

    @Test
    fun aRowDeletedFromItsMenuLeavesTheCanvasAndATapOnItWhileItGoesOpensNothing() {
        listOf("one", "two").forEach { canvas.addText(activity, it, 400.0, Typefaces()) }
        open()
        // Position 1 is "two", the top row; its binding is kept so it can be tapped after the row
        // is removed.
        val leaving = row(1)
        leaving.imageViewDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the dialog removed "two" through onDeleteRequested.
        assertEquals(listOf("one"), canvas.stickerList.map { (it as TextSticker).text })
        leaving.textView.performClick()
        // A tap on the removed row's text must open no popup window.
        assertNull(shadowOf(activity.application).latestPopupWindow)
    }

    @Test
    fun theLayerMenuLocksAStickerSoTheCanvasIgnoresItsTouchesAndUnlocksIt() {
        // A single 100 by 100 bitmap sticker, alone on the canvas, so it is row 0.
        val item = StickerItem(activity, activity.cacheDir.path, "a.png", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
            .withStickerType(4).setTimestamp(11)
        canvas.addSticker(item)
        open()
        row(0).imageView.performClick()
        // Tapping the row's image opens the layer popup, and its lock button is found in the
        // latest popup window.
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.buttonLock).performClick()
        idle()
        assertTrue(item.isLocked)
        // A locked row hides its delete button but keeps its space, since INVISIBLE is used rather
        // than GONE.
        assertEquals(View.INVISIBLE, row(0).imageViewDelete.visibility)

        // The matrix values before the drag, compared by content after it.
        val before = item.matrixValues
        // A drag of 60 pixels on each axis from the canvas centre must leave the locked sticker's
        // matrix unchanged.
        touch(canvas, MotionEvent.ACTION_DOWN, 200f, 200f)
        touch(canvas, MotionEvent.ACTION_MOVE, 260f, 260f)
        touch(canvas, MotionEvent.ACTION_UP, 260f, 260f)
        assertTrue(before.contentEquals(item.matrixValues))

        // a locked row's handle opens the menu, which offers only Unlock
        row(0).handle.performClick()
        // The popup opened from the handle replaces the earlier one as the latest.
        val menu = shadowOf(activity.application).latestPopupWindow.contentView
        assertEquals(View.GONE, menu.findViewById<View>(R.id.buttonDelete).visibility)
        menu.findViewById<View>(R.id.buttonUnlock).performClick()
        assertFalse(item.isLocked)
    }
}
