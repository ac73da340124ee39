/*
 * Shows template categories as chips and reports taps to a listener. setItems diffs the new list
 * against the held one with CategoryDiffCallback, replaces the held list, then dispatches the
 * changes, so bound rows and the backing list stay in step. Each chip gets the shared typeface and
 * a background color from ColorUtils chosen by its position.
 */
package app.template.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.TabItemBinding
import app.util.ColorUtils
import com.tordevik.postro.room.TemplateCategoryData
import com.lanrator.lib.constant.app.Typefaces

class TemplateCategoryAdapter(
    context: Context,
    private val onTemplateCategoryListener: OnTemplateCategoryListener
) : RecyclerView.Adapter<TemplateCategoryAdapter.CategoryViewHolder>() {
    /**
     * Loaded once per adapter from assets and reused for every bound chip.
     */
    private val typeface: Typeface =
        Typefaces().getFromAssets(context, "app_font/avenir.otf")
    private val items = ArrayList<TemplateCategoryData>()

    inner class CategoryViewHolder(
        val binding: TabItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: CategoryViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.binding.chip.text = items[position].name
        holder.binding.chip.typeface = typeface
        holder.binding.chip.chipBackgroundColor = ColorStateList.valueOf(ColorUtils.getRowColor(holder.adapterPosition))
        holder.binding.chip.setOnClickListener {
            // The position is read again at tap time, since the one seen at bind can go stale
            // after inserts or removals; NO_POSITION means the row is on its way out, so the tap
            // is dropped.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val item = items[adapterPosition]
                onTemplateCategoryListener.onCategoryClick(adapterPosition, item)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = TabItemBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return CategoryViewHolder(binding)
    }

    fun setItems(list: List<TemplateCategoryData>) {
        // The diff must run before items is cleared, because the callback holds this same list
        // object as its old list and would otherwise see it empty.
        val result = DiffUtil.calculateDiff(CategoryDiffCallback(items, list))
        items.clear()
        items.addAll(list)

        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    interface OnTemplateCategoryListener {
        fun onCategoryClick(position: Int, category: TemplateCategoryData)
    }
}
