/*
 * Compares two snapshots of the graphics packages for DiffUtil, indexing both lists by position.
 * It holds only references, so neither list may change while the diff runs.
 */
package app.graphics.adapters

import androidx.recyclerview.widget.DiffUtil
import com.tordevik.postro.room.GraphicsPackageData

/**
 * Matches packages by id; a matched package is redrawn when any of its fields differ.
 */
class PackageDiffCallback(
    private val oldList: List<GraphicsPackageData>,
    private val newList: List<GraphicsPackageData>,
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * An equal id marks the same package, so DiffUtil can report a move or a change instead of a
     * removal and an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
