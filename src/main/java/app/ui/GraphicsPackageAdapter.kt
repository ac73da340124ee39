/*
 * Lists MediaStoreImage items in a RecyclerView, with ListAdapter diffing each submitted list
 * through MediaStoreImage.diffCallback so only changed rows rebind. Each bind loads the item's
 * content URI into its cell through the shared ImageLoader and routes the cell's tap to the
 * callback.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChildGalleryBinding
import app.util.MediaStoreImage
import app.util.buildImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

/** The gallery picker's grid of the device's images; a tap hands the image to [onImageClick]. */
class GraphicsPackageAdapter(context: Context, private val onImageClick: (MediaStoreImage) -> Unit) :
    ListAdapter<MediaStoreImage, GraphicsPackageAdapter.ImageViewHolder>(MediaStoreImage.diffCallback) {

    /**
     * Built once per adapter and reused by every bind.
     */
    private val options = buildImageOptions()

    class ImageViewHolder(val binding: ChildGalleryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ImageViewHolder(ChildGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = getItem(position)
        ImageLoader.getInstance().displayImage(image.contentUri?.toString(), holder.binding.image, options)
        // Set again on each bind, so a recycled cell reports the image it now shows.
        holder.itemView.setOnClickListener { onImageClick(image) }
    }
}
