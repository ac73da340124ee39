/*
 * Shows one category's fonts and turns taps into listener calls. The adapter works on the list it
 * was given, and setItems refills that list in place. Each holder installs its click handler once
 * and reads the item at the holder's current position when tapped, so a tap follows later changes
 * to the list. Previews load asynchronously from the content host.
 */
package adapters

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleChildTitleBinding
import app.helper.AppConfig
import app.util.ColorUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.paulomidia.R
import com.tordevik.postro.room.FontStoreCategoryItemData

/**
 * The fonts of one store category: a card with the font's preview, its name and the pro badge for
 * paid fonts. A tap reports the font's name, whether it is paid and its zip's address.
 */
class FontStoreItemAdapter(
    activity: Activity,
    private val items: ArrayList<FontStoreCategoryItemData>,
    private val imageOptions: DisplayImageOptions,
    private val listener: FontStoreItemListener
) : RecyclerView.Adapter<FontStoreItemAdapter.FontStoreViewHolder>() {

    /**
     * Resolved once at construction and used as the preview's background once its image has
     * loaded.
     */
    private val primaryColor = ContextCompat.getColor(activity, R.color.colorPrimary)

    interface FontStoreItemListener {
        fun onStoreFontClicked(selectedItem: String, premium: Int, downloadPath: String)
    }

    inner class FontStoreViewHolder(val binding: SingleChildTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is read at tap time. NO_POSITION means the holder is being removed
                // or the list is mid-update, so the tap is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = items[position]
                    // A null name throws here, and a null paid flag is reported as 0. The download
                    // path is the content host and the item's zip path joined by plain
                    // concatenation.
                    listener.onStoreFontClicked(item.name!!, item.isPaid ?: 0, AppConfig.getCdnUrl() + item.zipUrl)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FontStoreViewHolder(SingleChildTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FontStoreViewHolder, i: Int) {
        holder.binding.imageViewMore.visibility = View.GONE
        // Only a paid flag of exactly 1 shows the badge; null or any other value hides it.
        // Visibility is set in both directions because holders are recycled.
        holder.binding.imageViewProContainer.visibility = if (items[i].isPaid == 1) View.VISIBLE else View.GONE
        holder.binding.textViewTitle.text = items[i].name
        // The row colour fills the card until the preview arrives. The load callback then replaces
        // it with the primary colour.
        holder.binding.itemImage.setBackgroundColor(ColorUtils.getRowColor(i))
        holder.binding.itemImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ImageLoader.getInstance().displayImage(
            AppConfig.getCdnUrl() + items[i].thumbimage,
            holder.binding.itemImage,
            imageOptions,
            object : SimpleImageLoadingListener() {
                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    holder.binding.itemImage.setBackgroundColor(primaryColor)
                }
            })
    }

    override fun getItemCount() = items.size

    fun setItems(list: List<FontStoreCategoryItemData>) {
        // Copying first lets the adapter's own list be passed in; otherwise clearing items would
        // empty the source before addAll reads it.
        val copy = ArrayList(list)
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }
}
