package app.layer.list

/**
 * A row that shows when ItemMoveCallback picks it up and lets it go.
 */
interface DraggableViewHolder {
    fun onDragSelected()

    fun onDragCleared()
}
