/*
 * Supplies one shared DiffUtil callback for font groups, matching them by id and comparing their
 * contents with equals.
 */
package fonts

import androidx.recyclerview.widget.DiffUtil
import com.tordevik.postro.room.Fonts

object FontsDiffCallback {

    private val ITEM_CALLBACK: DiffUtil.ItemCallback<Fonts> =
        object : DiffUtil.ItemCallback<Fonts>() {
            override fun areItemsTheSame(
                oldItem: Fonts, newItem: Fonts
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: Fonts, newItem: Fonts
            ): Boolean {
                // Uses Fonts.equals, so whatever that comparison covers decides when a group's row
                // is rebound.
                return oldItem == newItem
            }
        }

    fun getItemCallback(): DiffUtil.ItemCallback<Fonts> {
        return ITEM_CALLBACK
    }
}
