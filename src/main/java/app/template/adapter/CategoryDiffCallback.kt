package app.template.adapter

import androidx.recyclerview.widget.DiffUtil
import com.tordevik.postro.room.TemplateCategoryData

/**
 * Matches categories by id. A matched category counts as changed only when its name differs, so
 * other field changes are not redrawn.
 */
class CategoryDiffCallback(
    private val mOldEmployeeList: List<TemplateCategoryData>,
    private val mNewEmployeeList: List<TemplateCategoryData>,
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldEmployeeList[oldItemPosition].name == mNewEmployeeList[newItemPosition].name
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldEmployeeList[oldItemPosition].id == mNewEmployeeList[newItemPosition].id
    }

    /**
     * The default returns null, so changed rows are rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    override fun getNewListSize(): Int {
        return mNewEmployeeList.size
    }

    override fun getOldListSize(): Int {
        return mOldEmployeeList.size
    }
}
