/*
 * Shows font store categories as cards in a RecyclerView, each with its name and a thumbnail
 * fetched from the CDN URL that AppConfig.getCdnUrl() gives plus the category's thumb path.
 * Tapping a card passes the category's name and data to OnCategoryClickListener. updateCategories
 * diffs the old list against the new one, then refills the constructor's list in place, so the
 * caller's ArrayList is mutated too.
 */
package app.fonts.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleChildTitleBinding
import app.util.ColorUtils
import com.tordevik.postro.room.FontStoreCategoryData
import com.paulomidia.R
import app.helper.AppConfig
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

class FontCategoryAdapter(
    private val context: Context,
    private val categories: ArrayList<FontStoreCategoryData>,
    private val imageOptions: DisplayImageOptions,
    private val listener: OnCategoryClickListener
) : RecyclerView.Adapter<FontCategoryAdapter.FontCategoryViewHolder>() {

    /**
     * Resolved once. It becomes the image background once a thumbnail finishes loading, replacing
     * the per-row placeholder color.
     */
    private val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
    private val imageLoader = ImageLoader.getInstance()

    interface OnCategoryClickListener {
        fun onCategorySelected(title: String, catData: FontStoreCategoryData)
    }

    inner class FontCategoryViewHolder(val binding: SingleChildTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // adapterPosition is NO_POSITION while the item is being removed or the layout is
                // pending, so the guard stops an out-of-range read. The !! on name throws if a
                // category has no name.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onCategorySelected(
                        categories[position].name!!,
                        categories[position]
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontCategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return FontCategoryViewHolder(
            SingleChildTitleBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: FontCategoryViewHolder, i: Int) {
        holder.binding.cardView.setClipToPadding(true)
        // Both views are hidden on every bind, so a recycled holder never shows them in this list.
        holder.binding.imageViewProContainer.setVisibility(View.GONE)
        holder.binding.imageViewMore.setVisibility(View.GONE)
        holder.binding.textViewTitle.text = categories[i].name
        // This per-row color is the placeholder shown while the thumbnail loads, and
        // onLoadingComplete replaces it.
        holder.binding.itemImage.setBackgroundColor(ColorUtils.getRowColor(i))
        holder.binding.itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // Kotlin string concatenation turns a null thumb into the literal text "null" at the end
        // of the URL.
        val imageUrl = AppConfig.getCdnUrl() + categories[i].thumb
        imageLoader.displayImage(
            imageUrl,
            holder.binding.itemImage,
            imageOptions,
            object : SimpleImageLoadingListener() {
                // Runs only on a successful load. The background then switches to primaryColor,
                // which shows behind any uncovered part of the bitmap.
                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    super.onLoadingComplete(imageUri, view, loadedImage)
                    holder.binding.itemImage.setBackgroundColor(primaryColor)
                }
            })
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    fun updateCategories(list: List<FontStoreCategoryData>) {
        // The diff callback reads categories by reference, so calculateDiff must finish before
        // clear() empties that list.
        val diffResult = DiffUtil.calculateDiff(
            FontCategoryDiffCallback(
                categories,
                list
            )
        )
        categories.clear()
        categories.addAll(list)
        // Updates are dispatched only after the list holds the new contents, so any rebinding they
        // trigger reads the new data.
        diffResult.dispatchUpdatesTo(this)
    }

}
