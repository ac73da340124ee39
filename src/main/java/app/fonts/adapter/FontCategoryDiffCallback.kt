/*
 * Lets DiffUtil compare two snapshots of the font categories. It reads both lists by position and
 * keeps only references, so neither list may change while the diff runs.
 */
package app.fonts.adapter

import androidx.recyclerview.widget.DiffUtil
import com.tordevik.postro.room.FontStoreCategoryData

/**
 * Matches categories by id; a matched category is redrawn when any of its fields differ.
 */
class FontCategoryDiffCallback(
    private val oldList: List<FontStoreCategoryData>,
    private val newList: List<FontStoreCategoryData>,
) : DiffUtil.Callback() {
    /**
     * DiffUtil asks this only for pairs whose ids matched, and == uses the class's equals.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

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
