package app.util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrator.lib.constant.layoutmanager.CenterLayoutManager
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager
import snap.SnapGravity

/** A horizontal strip whose smooth scrolls centre the target item. */
internal fun createLayoutManager(context: Context): RecyclerView.LayoutManager =
    CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

/** A horizontal strip that snaps the target item to its middle. */
internal fun createSnappyLayoutManager(context: Context): RecyclerView.LayoutManager =
    SnappyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply { n(SnapGravity.CENTER) }

/** Smooth-scrolls to the item; with the layout managers above it ends in the middle. A negative position does nothing. */
internal fun RecyclerView.scrollToItem(position: Int) {
    if (position >= 0) smoothScrollToPosition(position)
}

@JvmName("scrollToItemOf")
internal fun scrollToItem(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToItem(position)

internal fun scrollToCenter(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToItem(position)

internal fun scrollToPosition(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToItem(position)

internal fun RecyclerView.snapToItem(position: Int) = scrollToItem(position)

object RecyclerScrollUtil {
    /** Turns off the overscroll glow. */
    @JvmStatic
    fun configure(recyclerView: RecyclerView) {
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun applyDefaults(recyclerView: RecyclerView) = configure(recyclerView)

    fun disableOverscroll(recyclerView: RecyclerView) = configure(recyclerView)

    fun createLayoutManager(context: Context) = app.util.createLayoutManager(context)

    fun scrollToPosition(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToItem(position)

    fun scrollToItem(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToItem(position)

    fun scrollToCenter(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToItem(position)

    fun centerPosition(recyclerView: RecyclerView, position: Int) = recyclerView.scrollToItem(position)
}
