/*
 * Feeds a grid of template cards next to a header view, with each card sized to its template's
 * aspect ratio. Items arrive either by appending through addItems or by replacing with a diff
 * through setItems; both write the one list that onBindViewHolder reads. Binding sizes the card,
 * sets a background color, loads the preview with Universal Image Loader, and decides the pro
 * badge only once loading completes, showing it for items whose isPaid is not 0. unlockAll marks
 * every held item free and rebinds it.
 */
package app.template.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.SingleChildCardBinding
import app.binding.TemplateSingleChildFooterBinding
import app.util.ColorUtils
import app.util.dpToPixelsFloat
import app.util.fitSizeWithin
import app.util.getGridColumnCount
import com.tordevik.postro.room.TemplatePackageData
import app.ads.AdsHelper
import app.helper.AppConfig
import recycler.HeaderFooterAdapter
import kotlin.math.ceil

class TemplateMultiTypeAdapter(
    private val context: Context,
    private val displayImageOptions: com.nostra13.universalimageloader.core.DisplayImageOptions,
    private val onTemplateItemListener: OnTemplateItemListener
) : HeaderFooterAdapter<String>(true) {

    // The list comes whole from the bundled JSON, with no later page: 0 keeps the home screen
    // from appending the same list again when the end is reached.
    val page: Int = 0
    val pageSize: Int = 20

    /**
     * Premium state read when the adapter is built; unlockAll returns at once when this is already
     * true.
     */
    private var unlocked = AdsHelper.billingState.isPremium()
    private val items = ArrayList<TemplatePackageData>()

    // Screen width minus the gaps between the columns, split across the grid columns
    private val itemWidth: Double =
        ((context.resources.displayMetrics.widthPixels - (getGridColumnCount(context) - 1).toDouble() * dpToPixelsFloat(
            8
        )) / getGridColumnCount(context)) * 1.0
    /**
     * Cards may be up to three widths tall. Example: on a 1080 px screen with 3 columns and 8 dp
     * coming to 24 px, the width is (1080 - 2 * 24) / 3 = 344 px and the height bound is 1032 px.
     */
    private val itemHeight = itemWidth * 3

    /**
     * Appends without diffing and notifies only the new range, so rows already shown are not
     * rebound; an item already held is added a second time if passed again.
     */
    fun addItems(data: List<TemplatePackageData>) {
        val oldListSize = items.size
        items.addAll(data)
        notifyItemRangeInserted(oldListSize, data.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Refreshes the flag from billing state, then sets isPaid to 0 on every held item and rebinds
     * each one, so the badge check in onLoadingComplete hides it.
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

    fun setItems(list: List<TemplatePackageData>) {
        // Diffed before clearing, because the callback holds items itself as its old list.
        val result = DiffUtil.calculateDiff(TemplatePackageDiffCallback(items, list))
        items.clear()
        items.addAll(list)

        result.dispatchUpdatesTo(this)
    }

    override fun createHeaderViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder? {
        val binding = TemplateSingleChildFooterBinding.inflate(inflater, parent, false)
        return TemplateViewHolder.HeaderViewHolder(binding)
    }

    override fun createItemViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder? {
        val binding = SingleChildCardBinding.inflate(inflater, parent, false)
        return TemplateViewHolder.CardViewHolder(binding)
    }

    abstract class TemplateViewHolder private constructor(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        class HeaderViewHolder constructor(private val binding: TemplateSingleChildFooterBinding) :
            TemplateViewHolder(binding.root) {
            init {
                // Let the header span every column of a staggered grid
                if (binding.root.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                    val sglp =
                        binding.root.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    sglp.isFullSpan = true
                }
            }
        }

        class CardViewHolder(val binding: SingleChildCardBinding) :
            TemplateViewHolder(binding.root)
    }

    interface OnTemplateItemListener {
        fun onTemplateSelected(item: TemplatePackageData)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is TemplateViewHolder.CardViewHolder) {
            val data = items[position]
            // Only templates with both sizes present and positive resize the card; otherwise the
            // card keeps whatever size its layout params already hold.
            if (data.width != null && data.height != null && data.width!! > 0 && data.height!! > 0) {
                // The two returned values are taken as width and height and rounded up with ceil,
                // so a fractional fitted size never loses a pixel.
                val sizes =
                    fitSizeWithin(
                        doubleArrayOf(
                            data.width!!.toDouble(),
                            data.height!!.toDouble()
                        ), itemWidth, itemHeight.toDouble()
                    )
                val params = holder.binding.cardView.layoutParams
                params.width = ceil(sizes[0]).toInt()
                params.height = ceil(sizes[1]).toInt()
                holder.binding.cardView.layoutParams = params
            }
            // INVISIBLE keeps the badge's space in the layout while the image loads; whether it
            // shows is decided in onLoadingComplete.
            holder.binding.imageViewProContainer.visibility = View.INVISIBLE
            holder.binding.root.setOnClickListener {
                // The tap reports the item captured at this bind.
                onTemplateItemListener.onTemplateSelected(data)
            }
            // Gives each cell a position-based background color behind the image.
            holder.binding.itemImage.setBackgroundColor(ColorUtils.getRowColor(position))
            // The URL is the configured image base joined with the item's imageUrl.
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
                        // isPaid is read when loading ends, so an unlockAll that ran meanwhile is
                        // taken into account.
                        holder.binding.imageViewProContainer.visibility =
                            if (data.isPaid == 0) View.GONE else View.VISIBLE
                    }
                }
            )
        } else {
            val isHeader = holder is TemplateViewHolder.HeaderViewHolder
        }
    }
}
