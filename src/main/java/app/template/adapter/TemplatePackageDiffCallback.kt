/*
 * Tells DiffUtil how two template lists differ: entries match by id, and a matched entry counts as
 * unchanged while its imageUrl is the same, so a change to another field such as isPaid produces
 * no update from a diff.
 */
package app.template.adapter

import androidx.recyclerview.widget.DiffUtil
import com.tordevik.postro.room.TemplatePackageData

class TemplatePackageDiffCallback(
    private val oldList: List<TemplatePackageData>,
    private val newList: List<TemplatePackageData>,
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].imageUrl == newList[newItemPosition].imageUrl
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
