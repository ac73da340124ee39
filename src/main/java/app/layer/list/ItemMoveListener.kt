package app.layer.list

/**
 * Implemented by the adapter; positions are adapter positions and are reported after the gesture.
 */
interface ItemMoveListener {
    /**
     * Call when an item is dismissed.
     * @param position to remove item at
     */
    fun onItemRemoved(position: Int)

    /**
     * Call when an item is moved.
     * @param fromPosition from position
     * @param toPosition to position
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
