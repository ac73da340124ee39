/*
 * Shows one package's item thumbnails in a list and turns a tap into a chosen full-size image
 * path. Each row loads its thumbnail from AppConfig.baseUrl() plus the item's thumbImage, while a
 * tap builds the base URL plus originalImage and hands it to the listener with the package data
 * and the constructor's packagePosition. setPackageData must be called before any row is tapped,
 * because packageData is lateinit and is read only inside the click handler. Users who are not
 * premium get onProRequired instead when the package has isPro == 1.
 */
package app.graphics.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.BackgroundPackageChildBinding
import app.helper.AppConfig
import app.ads.AdsHelper.BillingState
import com.tordevik.postro.room.GraphicsPackageData
import com.tordevik.postro.room.GraphicsPackageItemsData

class GraphicsItemsAdapter(private val context: Context,
                           private val packagePosition: Int,
                           private val items: ArrayList<GraphicsPackageItemsData>,
                           private val optionsSquarePreview: com.nostra13.universalimageloader.core.DisplayImageOptions,
                           private val listener: ItemActionListener?) : RecyclerView.Adapter<GraphicsItemsAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(val binding: BackgroundPackageChildBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Read only at tap time, so reading it before setPackageData has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var packageData: GraphicsPackageData

    interface ItemActionListener {
        fun onPackageSelected(data: GraphicsPackageData, position: Int, path: String)
        fun onProRequired()
    }

    /**
     * Empties the list passed into the constructor itself, so the caller's list is cleared too.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GraphicsItemsAdapter.ItemViewHolder, position: Int) {

        holder.binding.imageViewProContainer.visibility = View.GONE
        holder.binding.previewImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        var uri = AppConfig.baseUrl() + items[position].thumbImage

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, holder.binding.previewImage, optionsSquarePreview)

        holder.binding.root.setOnClickListener {
            // An adapterPosition of -1 means the holder is no longer tied to an item, so the tap
            // is ignored, as it is when no listener was given.
            if (holder.adapterPosition != -1 && listener != null) {
                // Premium state is checked at tap time, so a change in billing applies without
                // rebinding rows.
                var isPremium = BillingState.isPremium();
                if (isPremium){
                    var imageDirectory = AppConfig.baseUrl() + items[position].originalImage;
                    listener.onPackageSelected(packageData, packagePosition, imageDirectory)
                }else{
                    // Pro packages are only available to premium users
                    if (packageData.isPro == 1) {
                        listener.onProRequired()
                    }else{
                        var imageDirectory = AppConfig.baseUrl() + items[position].originalImage;
                        listener.onPackageSelected(packageData, packagePosition, imageDirectory)
                    }
                }

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = BackgroundPackageChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount() = items.size

    fun setPackageData(_packageData: GraphicsPackageData) {
        this.packageData = _packageData
    }


    /**
     * Clears the old items before appending, so the list ends up holding exactly the given data.
     */
    fun setItems(data: List<GraphicsPackageItemsData>) {
        clearItems()
        items.addAll(data)
        notifyDataSetChanged()
    }

}
