/*
 * Adapts ItemTouchHelper to an ItemMoveListener: drag steps become onItemMoved calls with the two
 * adapter positions, and a completed swipe becomes onItemRemoved. Dragging by long press and
 * swiping both start switched off and are turned on through the two setters. While a row is swiped
 * it fades with distance, and clearView restores it to full opacity. Rows that implement
 * DraggableViewHolder are told when a drag or swipe begins and when it ends.
 */
package app.layer.list

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ItemMoveCallback(private val mListener: ItemMoveListener) : ItemTouchHelper.Callback() {

    /**
     * False by default, so a drag starts only when the caller hands a row to
     * ItemTouchHelper.startDrag.
     */
    private var longPressDragEnabled = false
    private var swipeEnabled = false

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1.0f
        if (viewHolder is DraggableViewHolder) {
            viewHolder.onDragCleared()
        }
    }

    override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Grids drag in four directions and never swipe. Other layouts drag vertically and offer
        // START/END swipe, which applies only while swipeEnabled is true.
        return when (recyclerView.layoutManager) {
            is GridLayoutManager ->
                makeMovementFlags(
                        ItemTouchHelper.UP or
                                ItemTouchHelper.DOWN or
                                ItemTouchHelper.LEFT or
                                ItemTouchHelper.RIGHT, 0
                )
            else ->
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)
        }
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    fun setLongPressDragEnabled(enabled: Boolean) {
        longPressDragEnabled = enabled
    }

    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with distance: on a 400 px row, a dX of -100 gives 0.75 and a
            // full-width swipe gives 0.
            val alpha = 1.0f - (abs(dX) / viewHolder.itemView.width.toFloat())
            viewHolder.itemView.alpha = alpha
            viewHolder.itemView.translationX = dX
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning false refuses the swap, so rows of different view types never trade places.
        if (source.itemViewType != target.itemViewType) {
            return false
        }

        // pass position to adapter
        try {
            mListener.onItemMoved(source.adapterPosition, target.adapterPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // True is returned even if the listener threw, so ItemTouchHelper treats the step as done.
        return true
    }

    /**
     * Swipe to delete
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        try {
            mListener.onItemRemoved(viewHolder.adapterPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (holder is DraggableViewHolder) {
                holder.onDragSelected()
            }
        }
        super.onSelectedChanged(holder, actionState)
    }

    companion object
}
