package touch

import androidx.recyclerview.widget.RecyclerView

/**
 * Hears a row's drag handle: a drag starts, and a row leaves the list.
 */
interface DragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

    fun onItemDropped(position: Int)
}
