/*
 * Shows a fixed list of shape previews loaded from app assets and passes taps on to a listener.
 * Each bound row is tinted white, has imageViewProContainer hidden, and loads its image by
 * position through the shared image loader. The listener receives the position the row was bound
 * with.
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

class ImageAdapter(
    private val context: Context,
    private val displayImageOptions: DisplayImageOptions,
    private val onShapeListener: OnShapeListener
) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    inner class ImageViewHolder(private val binding: BackgroundPackageChildBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun getBinding() = binding
    }

    /**
     * The color is resolved once at construction, so every bind reuses the same color int.
     */
    private val whiteColor = ContextCompat.getColor(context, R.color.white)

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.getBinding().previewImage.setColorFilter(
            whiteColor,
            PorterDuff.Mode.SRC_IN
        )
        holder.getBinding().imageViewProContainer.visibility = View.GONE
        // Asset names start at one, so position 0 loads shape/1.webp and the last of the 26 rows
        // loads shape/26.webp.
        ImageLoader.getInstance().displayImage(
            "assets://shape/${position + 1}.webp",
            holder.getBinding().previewImage,
            displayImageOptions
        )
        holder.getBinding().root.setOnClickListener {
            // A holder that is no longer tied to a position reports -1 (NO_POSITION), and taps on
            // it are ignored.
            if (holder.adapterPosition != -1) {
                onShapeListener.onShapeSelected(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = BackgroundPackageChildBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun getItemCount() = 26

    interface OnShapeListener {
        fun onShapeSelected(position: Int)
    }
}
