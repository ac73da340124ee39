/*
 * Lists the background variants of the image adjustments as chips and passes the tapped one, with
 * its position, to an optional listener. Binding labels each chip from its enum name, applies a
 * font, and attaches a click handler that resolves the filter from the bound position.
 */
package ui.filter.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.EffectChipBinding
import app.util.FilterType
import com.paulomidia.R

class BackgroundAdapter(
    private val mContext: Context,
    private val listener: OnFilterClickListener?,
) : RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>() {

    /**
     * The order matches AdjustmentAdapter's list, so position n here is the background counterpart
     * of position n there.
     */
    private val filters: List<FilterType> =
        listOf(
            FilterType.BACKGROUND_BRIGHTNESS,
            FilterType.BACKGROUND_CONTRAST,
            FilterType.BACKGROUND_SATURATION,
            FilterType.BACKGROUND_EXPOSURE,
            FilterType.BACKGROUND_TEMPERATURE,
            FilterType.BACKGROUND_COLORIZE,
            FilterType.BACKGROUND_X_PROGRESS,
            FilterType.BACKGROUND_HUE
        )

    fun getFilters(): List<FilterType> = filters

    fun interface OnFilterClickListener {
        fun onFilterClicked(position: Int, filter: FilterType)
    }

    override fun onBindViewHolder(
        holder: BackgroundViewHolder,
        position: Int) {
        // Dropping BACKGROUND_ and replacing underscores makes BACKGROUND_X_PROGRESS read X
        // PROGRESS, the same label the matching adjustment chip shows.
        holder.binding.chip.text = filters[position].toString().replace("BACKGROUND_", "").replace("_", " ")
        holder.binding.chip.typeface =
            ResourcesCompat.getFont(mContext, R.font.avenir)
        // The handler captures the position at bind time, and that index stays valid because the
        // list never changes.
        holder.binding.root.setOnClickListener {
            handleItemClick(
                position,
                it)
        }
    }

    private fun handleItemClick(
        position: Int,
        view: View) {
        // A null listener makes the tap a no-op.
        listener?.onFilterClicked(position, filters[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): BackgroundViewHolder {
        return BackgroundViewHolder(
            EffectChipBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = filters.size


    inner class BackgroundViewHolder(
        val binding: EffectChipBinding,
    ) : RecyclerView.ViewHolder(binding.root)

}
