package app.graphics.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.GraphicsOverlayChildBinding
import app.util.dpToPixels

class OverlayAdapter(private val context: Context,
                     private val width: Int,
                     private val optionsSquarePreview: com.nostra13.universalimageloader.core.DisplayImageOptions,
                     private val listener: OverlayAdapter.OverlayListener?) : RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder>() {

    inner class OverlayViewHolder(val binding: GraphicsOverlayChildBinding) : RecyclerView.ViewHolder(binding.root)

    interface OverlayListener {
        fun onOverlaySelected(index: Int, path: String)
    }

    private val padding = 8.dpToPixels

    /**
     * -1 means no overlay is selected, so no card is drawn with a stroke.
     */
    private var selectedIndex = -1

    override fun onBindViewHolder(holder: OverlayAdapter.OverlayViewHolder, position: Int) {

        holder.binding.imageViewPro.visibility = View.GONE
        holder.binding.imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // SRC_IN paints every visible pixel of the thumbnail white and keeps its transparency.
        holder.binding.imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        // For position 4 this gives th_overlay_4.webp for the thumbnail and overlay_4.webp for the
        // path sent on tap.
        val thumb = "assets://overlay/th_overlay_" + position + ".webp"
        val uri = "assets://overlay/overlay_" + position + ".webp"
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(thumb, holder.binding.imageView, optionsSquarePreview);

        holder.binding.root.setOnClickListener {
            // Without a listener a tap does nothing, and the selection does not change either.
            if (holder.adapterPosition != -1 && listener != null) {
                listener.onOverlaySelected(position, uri)
                selectOverlay(position)
            }
        }
        holder.binding.cardView.strokeWidth = if (selectedIndex == position) 2.dpToPixels else 0
        // Inner padding is 1.5 times the 8dp value in whole pixels, because of integer division.
        holder.binding.imageView.setPadding(padding * 3 / 2, padding * 3 / 2, padding * 3 / 2, padding * 3 / 2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverlayAdapter.OverlayViewHolder {
        val binding = GraphicsOverlayChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OverlayViewHolder(binding)
    }


    /**
     * The old index is cleared and rebound first so its stroke is removed, and the new index is
     * then set and rebound with a stroke.
     */
    fun selectOverlay(pos: Int) {
        val old = selectedIndex
        selectedIndex = -1
        notifyItemChanged(old)
        selectedIndex = pos
        notifyItemChanged(selectedIndex)
    }

    /**
     * The count is fixed and has to match the number of overlay files numbered from 0 in assets.
     */
    override fun getItemCount() = 19

}
