/*
 * Supplies one shared DiffUtil callback that matches font items by title and treats them as
 * unchanged only when the font name also matches.
 */
package fonts

import androidx.recyclerview.widget.DiffUtil
import com.tordevik.postro.room.FontItems

object FontItemDiffCallback {

    private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<FontItems>() {

        override fun areItemsTheSame(
            oldItem: FontItems, newItem: FontItems
        ): Boolean {
            // Two items with the same title count as one entry even if their font file differs;
            // that difference then shows up as a content change and rebinds the row.
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(
            oldItem: FontItems, newItem: FontItems
        ): Boolean {
            return oldItem.title == newItem.title && oldItem.fontName == newItem.fontName
        }
    }

    fun getItemCallback(): DiffUtil.ItemCallback<FontItems> {
        return ITEM_CALLBACK
    }
}
