/*
 * Shows a list of border-style previews from assets and remembers which one is selected. Binding
 * tints the selected preview with the accent color and the others light gray, sizes each card from
 * dimension resources, and sets up taps. A tap first notifies the listener and then moves the
 * selection. The selection starts at position 0 and can also be changed from outside through
 * selectItem.
 */
package shapes.ui

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.BackgroundPackageChildBinding
import com.paulomidia.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

class ShapeBorderAdapter(
    private val context: Context,
    private val displayImageOptions: DisplayImageOptions,
    private val onShapeBorderListener: OnShapeBorderListener
) : RecyclerView.Adapter<ShapeBorderAdapter.ShapeBorderViewHolder>() {

    /**
     * The pixel sizes are read once and reused on every bind.
     */
    private val itemMargin = context.resources.getDimensionPixelSize(R.dimen.dp8)
    private val itemWidth = context.resources.getDimensionPixelSize(R.dimen.dp56)
    private val itemHeight = context.resources.getDimensionPixelSize(R.dimen.dp56)

    /**
     * This is the position drawn with the accent tint.
     */
    private var selectedPosition: Int = 0

    inner class ShapeBorderViewHolder(private val binding: BackgroundPackageChildBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun getBinding() = binding
    }

    override fun onBindViewHolder(holder: ShapeBorderViewHolder, position: Int) {
        holder.getBinding().imageViewProContainer.visibility = View.GONE
        holder.getBinding().previewImage.setColorFilter(
            ContextCompat.getColor(
                context,
                when (selectedPosition == position) {
                    true -> R.color.colorAccent
                    false -> R.color.light_gray_
                }
            ),
            PorterDuff.Mode.SRC_IN
        )
        ImageLoader.getInstance()
            .displayImage(
                "assets://shape_border/border_type_$position.webp",
                holder.getBinding().previewImage,
                displayImageOptions
            )
        val layoutParams = holder.getBinding().cardView.layoutParams as RecyclerView.LayoutParams
        // For sizes 56 and 8, the card is 48 by 48 with 4 above and 4 below, so each row still
        // spans 56. Every card gets a right margin but only the first gets a left one, so the
        // outer edges and the gaps between cards are all 8.
        layoutParams.width = (itemWidth - itemMargin)
        layoutParams.height = (itemHeight - itemMargin)
        layoutParams.topMargin = (itemMargin / 2)
        layoutParams.bottomMargin = (itemMargin / 2)
        layoutParams.leftMargin = if (position == 0) itemMargin else 0
        layoutParams.rightMargin = itemMargin
        holder.getBinding().cardView.layoutParams = layoutParams
        holder.getBinding().root.setOnClickListener {
            if (holder.adapterPosition != -1) {
                onShapeBorderListener.onShapeBorderSelected(position)
                selectItem(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeBorderViewHolder {
        val binding = BackgroundPackageChildBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ShapeBorderViewHolder(binding)
    }

    fun selectItem(position: Int) {
        // Both the old and the new row are notified so they rebind, the old one gray and the new
        // one in the accent color. If both positions are equal, that row is notified twice.
        val previousPosition = selectedPosition
        selectedPosition = -1
        notifyItemChanged(previousPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    override fun getItemCount() = 9

    interface OnShapeBorderListener {
        fun onShapeBorderSelected(position: Int)
    }
}
