/*
 * Feeds a grid of template cards, each sized to its template's aspect ratio within a cell, and
 * reports taps through the listener type that TemplateMultiTypeAdapter declares. The held list
 * changes only through setItems, which diffs against it; page, pageSize and selectedCategory are
 * public state that this class itself never reads. Binding follows the same steps as
 * TemplateMultiTypeAdapter's cards, but stretches the image with FIT_XY and truncates sizes
 * instead of rounding them up.
 */
package app.template.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleChildCardBinding
import app.util.ColorUtils
import app.util.dpToPixels
import app.util.fitSizeWithin
import app.util.getGridColumnCount
import com.tordevik.postro.room.TemplateCategoryData
import com.tordevik.postro.room.TemplatePackageData
import app.ads.AdsHelper
import app.helper.AppConfig

class TemplatePackageAdapter(
    private val context: Context,
    private val displayImageOptions: com.nostra13.universalimageloader.core.DisplayImageOptions,
    private val onTemplatePackageItemListener: TemplateMultiTypeAdapter.OnTemplateItemListener
) : RecyclerView.Adapter<TemplatePackageAdapter.PackageViewHolder>() {
    var selectedCategory: TemplateCategoryData? = null

    private val items = ArrayList<TemplatePackageData>()
    var page = 1
    var pageSize = 20

    private var unlocked = AdsHelper.billingState.isPremium()

    // Screen width minus the gaps around the columns, split across the grid columns
    private val itemWidth: Int =
        (context.resources.displayMetrics.widthPixels - (getGridColumnCount(context) + 1) * dpToPixels(
            8
        )) / getGridColumnCount(context)
    /**
     * Here the gap count is columns plus one, covering both outer edges, and cards may be up to
     * two widths tall. Example: 1080 px, 3 columns and 8 dp as 24 px give (1080 - 4 * 24) / 3 =
     * 328 px wide and at most 656 px tall; integer division drops any remainder.
     */
    private val itemHeight = itemWidth * 2

    /**
     * Frees every held item and rebinds each one, so the badge is checked again when its image
     * loads.
     */
    fun unlockAll() {
        if (unlocked) {
            return
        }
        unlocked = AdsHelper.billingState.isPremium()

        items.forEachIndexed { index, single ->
            single.isPaid = 0
            notifyItemChanged(index)
        }
    }

    inner class PackageViewHolder(val binding: SingleChildCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: PackageViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val data = items[position]
        /**
         * Cards are resized only when both template sizes are present and positive; otherwise the
         * params already on the card stay.
         */
        if (data.width != null && data.height != null && data.width!! > 0 && data.height!! > 0) {
            val sizes =
                fitSizeWithin(
                    doubleArrayOf(
                        data.width!!.toDouble(),
                        data.height!!.toDouble()
                    ), itemWidth.toDouble(), itemHeight.toDouble()
                )
            val params = holder.binding.cardView.layoutParams
            // toInt truncates, so a card can come out up to a pixel under the fitted size.
            params.width = sizes[0].toInt()
            params.height = sizes[1].toInt()
            holder.binding.cardView.layoutParams = params
        }
        /**
         * GONE takes the badge out of the layout until loading completes, when isPaid decides.
         */
        holder.binding.imageViewProContainer.visibility = View.GONE
        holder.binding.root.setOnClickListener {
            onTemplatePackageItemListener.onTemplateSelected(data)
        }
        holder.binding.itemImage.setBackgroundColor(ColorUtils.getRowColor(position))
        /**
         * FIT_XY stretches the image to the card, which keeps its proportions only when the card
         * was fitted to the template's size above.
         */
        holder.binding.itemImage.scaleType = ImageView.ScaleType.FIT_XY
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
            AppConfig.instance.imageBaseUrl() + data.imageUrl,
            holder.binding.itemImage,
            displayImageOptions,
            object : com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                override fun onLoadingComplete(
                    imageUri: String?,
                    view: View?,
                    bitmap: Bitmap?
                ) {
                    super.onLoadingComplete(imageUri, view, bitmap)
                    holder.binding.imageViewProContainer.visibility =
                        if (data.isPaid == 0) View.GONE else View.VISIBLE
                }
            }
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PackageViewHolder {
        val binding = SingleChildCardBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return PackageViewHolder(binding)
    }

    fun setItems(list: List<TemplatePackageData>) {
        // Diffed before clearing, because the callback holds items itself as its old list.
        val result = DiffUtil.calculateDiff(TemplatePackageDiffCallback(items, list))
        items.clear()
        items.addAll(list)

        result.dispatchUpdatesTo(this)
    }
}
