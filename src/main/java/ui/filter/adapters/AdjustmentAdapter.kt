/*
 * Lists a fixed set of image adjustments as chips in a RecyclerView and reports the tapped
 * adjustment, with its position, to an optional listener. Each bound chip gets a label built from
 * the enum name, a font, and a click handler that looks the adjustment back up by position.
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

class AdjustmentAdapter(private val mContext: Context, private val listener: OnAdjustmentClickListener?) :
    RecyclerView.Adapter<AdjustmentAdapter.AdjustmentViewHolder>() {

    /**
     * This order fixes each chip's position: the position sent to the listener indexes this list,
     * and getAdjustments exposes the same order.
     */
    private val adjustments: List<FilterType> = listOf(
        FilterType.BRIGHTNESS,
        FilterType.CONTRAST,
        FilterType.SATURATION,
        FilterType.EXPOSURE,
        FilterType.TEMPERATURE,
        FilterType.COLORIZE,
        FilterType.X_PROGRESS,
        FilterType.HUE
    )

    fun getAdjustments(): List<FilterType> = adjustments

    fun interface OnAdjustmentClickListener {
        fun onAdjustmentClicked(position: Int, adjustment: FilterType)
    }

    override fun onBindViewHolder(
        holder: AdjustmentViewHolder,
        position: Int
    ) {
        // The label is the enum name with any BACKGROUND_ prefix dropped and underscores turned
        // into spaces, so X_PROGRESS shows as X PROGRESS.
        holder.binding.chip.text = adjustments[position].toString()
            .replace("BACKGROUND_", "").replace("_", " ")
        holder.binding.chip.typeface =
            ResourcesCompat.getFont(mContext, R.font.avenir)
        holder.binding.root.setOnClickListener { handleItemClick(position, it) }
    }

    private fun handleItemClick(
        position: Int,
        view: View
    ) {
        // With a null listener the tap is ignored.
        listener?.onAdjustmentClicked(position, adjustments[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdjustmentViewHolder {
        return AdjustmentViewHolder(
            EffectChipBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = adjustments.size

    inner class AdjustmentViewHolder(val binding: EffectChipBinding) :
        RecyclerView.ViewHolder(binding.root)
}
