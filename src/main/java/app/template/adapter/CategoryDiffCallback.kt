/*
 * Tells DiffUtil how two category lists differ: rows match by id, and a matched row counts as
 * unchanged while its name stays the same, so a rename redraws that row in place rather than
 * removing and reinserting it.
 */
package app.template.adapter

import androidx.recyclerview.widget.DiffUtil
import com.tordevik.postro.room.TemplateCategoryData

class CategoryDiffCallback(
    private val oldList: List<TemplateCategoryData>,
    private val newList: List<TemplateCategoryData>,
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].name == newList[newItemPosition].name
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
