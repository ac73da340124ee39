/*
 * Shows graphics packages as cards with a title, a thumbnail and a pro badge, and reports taps
 * through PackageListener.onPackageClick with isMixedList false. The adapter works on the
 * ArrayList given to its constructor: getList returns it, and clearPro, setFavorite and updateList
 * change it in place before notifying RecyclerView. Each card starts with a background from
 * getRowColor(position) and switches to the primary color once its thumbnail has loaded.
 */
package app.graphics.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.GraphicsPackageCardBinding
import app.helper.AppConfig
import app.util.getRowColor
import com.tordevik.postro.room.GraphicsPackageData
import com.paulomidia.R

class GraphicsPackageAdapter(context: Context,
                             private val typeface: Typeface,
                             private val packages: ArrayList<GraphicsPackageData>,
                             private val optionsSquare: com.nostra13.universalimageloader.core.DisplayImageOptions,
                             private val listener: PackageListener?) : RecyclerView.Adapter<GraphicsPackageAdapter.PackageItemViewHolder>() {

    inner class PackageItemViewHolder(val binding: GraphicsPackageCardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Resolved once from the context at construction, then reused for every loaded thumbnail.
     */
    private val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)

    interface PackageListener {
        fun onUnlockClick()
        fun onPackageClick(packageData: GraphicsPackageData, position: Int, isMixedList: Boolean)
    }

    override fun onBindViewHolder(holder: PackageItemViewHolder, position: Int) {
        holder.binding.textViewTitle.typeface = typeface
        holder.binding.textViewTitle.text = packages[position].title
        // Placeholder color, shown until the image loader reports that the thumbnail has finished
        // loading.
        holder.binding.image.setBackgroundColor(getRowColor(position))
        val uri = AppConfig.baseUrl() + packages[position].thumb
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, holder.binding.image, optionsSquare, object : com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                super.onLoadingComplete(imageUri, view, loadedImage)
                holder.binding.image.setBackgroundColor(primaryColor)
            }
        });

        // A tap anywhere on the card goes to the image's click handler, so both take the same
        // path.
        holder.binding.root.setOnClickListener {
            holder.binding.image.performClick()
        }

        holder.binding.image.setOnClickListener {
            // Reads the position at tap time rather than at bind time, so rows moved by updateList
            // still report the right package.
            val currentPosition = holder.adapterPosition
            if (currentPosition != -1) {
                listener?.onPackageClick(packages[currentPosition], currentPosition, false)
            }
        }

        holder.binding.imageViewPro.setImageResource(R.drawable.svg_pro)
        // INVISIBLE rather than GONE, so the badge keeps its space and cards keep the same layout
        // whether or not the package is pro.
        holder.binding.imageViewProContainer.visibility = if (packages[position].isPro == 1) View.VISIBLE else View.INVISIBLE

    }

    override fun getItemCount() = packages.size

    /**
     * Returns the live list rather than a copy, and changes made through it send no notification
     * to the adapter.
     */
    fun getList(): ArrayList<GraphicsPackageData> {
        return packages
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageItemViewHolder {
        val binding = GraphicsPackageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PackageItemViewHolder(binding)
    }

    /**
     * Sends one change notification per package, so three packages cause three rebinds.
     */
    fun clearPro() {
        packages.forEachIndexed { index, graphicsPackageData ->
            graphicsPackageData.isPro = 0
            notifyItemChanged(index)
        }
    }

    /**
     * Every package whose id matches is updated and rebound, duplicates included.
     */
    fun setFavorite(id: Int, isFavorite: Boolean) {
        packages.forEachIndexed { index, graphicsPackageData ->
            if (graphicsPackageData.id == id) {
                graphicsPackageData.isFavorite = isFavorite;
                notifyItemChanged(index)
            }

        }

    }

    fun updateList(list: List<GraphicsPackageData>) {
        // The diff must be computed while packages still holds the old contents, and dispatched
        // only after the new contents are in place.
        val diffCallback = PackageDiffCallback(packages, list)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        packages.clear()
        packages.addAll(list)
        diffResult.dispatchUpdatesTo(this)
    }

}
