/*
 * Lists colour swatches through ListAdapter, which diffs each submitted list against the current
 * one using DIFF off the main thread and rebinds only the rows that changed.
 */
package app.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ColorChildBinding

/** A carousel of round colour swatches; a tap hands the swatch's item to [onColorClick]. */
class ColorAdapter(private val onColorClick: (ColorItem) -> Unit) :
    ListAdapter<ColorItem, ColorAdapter.ColorViewHolder>(DIFF) {

    class ColorViewHolder(val binding: ColorChildBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ColorViewHolder(ColorChildBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val item = getItem(position)
        /**
         * parseColor throws IllegalArgumentException for text that is neither #RRGGBB, #AARRGGBB
         * nor a supported colour name. Every swatch is drawn unselected.
         */
        holder.binding.colorView.setColor(Color.parseColor(item.color), false, false, -1)
        /**
         * The lambda captures the item from this bind, so a changed item reaches the handler only
         * after DiffUtil rebinds the row.
         */
        holder.itemView.setOnClickListener { onColorClick(item) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ColorItem>() {
            // Rows are matched by the item's position field, not by colour, so two swatches with
            // the same position count as the same row.
            override fun areItemsTheSame(oldItem: ColorItem, newItem: ColorItem) = oldItem.position == newItem.position
            override fun areContentsTheSame(oldItem: ColorItem, newItem: ColorItem) = oldItem == newItem
        }
    }
}
