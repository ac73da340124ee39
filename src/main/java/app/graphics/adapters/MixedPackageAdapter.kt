/*
 * Shows a mixed list of packages in a staggered grid, where a first entry with id -1 becomes a
 * full-width placeholder row instead of a card. getItemViewType picks the row type,
 * onCreateViewHolder inflates a PackageHolder or a FooterHolder to match, and onBindViewHolder
 * fills the cards as GraphicsPackageAdapter does but reports taps with isMixedList true. The
 * placeholder's button calls onUnlockClick. updateList replaces the contents through a diff, with
 * the same order of steps as the plain package list.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.GraphicsPackageCardBinding
import app.binding.NoFavoriteItemsBinding
import app.helper.AppConfig
import app.util.getRowColor
import com.tordevik.postro.room.GraphicsPackageData
import com.paulomidia.R

class MixedPackageAdapter(context: Context,
                          private val typeface: Typeface,
                          private val packages: ArrayList<GraphicsPackageData>,
                          private val optionsSquare: com.nostra13.universalimageloader.core.DisplayImageOptions,
                          private val listener: GraphicsPackageAdapter.PackageListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type for the placeholder row; onCreateViewHolder treats every type other than itemViewType
     * as this one.
     */
    private val headerViewType = 0
    private val itemViewType = 1
    private val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)

    override fun getItemCount() = packages.size

    // A first entry with id -1 stands for the full-span placeholder row
    override fun getItemViewType(position: Int): Int {
        // Only position 0 is checked: [id -1, id 5] gives types 0 and 1, while [id 5, id -1] gives
        // 1 and 1, so the second entry is drawn as an ordinary card.
        if (position == 0 && packages[position].id == -1) {
            return headerViewType
        }
        return itemViewType
    }



    fun updateList(list: List<GraphicsPackageData>) {
        // Diffed against the old contents before they are cleared; the updates are dispatched once
        // the new list is in place.
        val diffCallback = PackageDiffCallback(packages, list)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        packages.clear()
        packages.addAll(list)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PackageHolder) {
            holder.binding.textViewTitle.typeface = typeface
            holder.binding.textViewTitle.text = packages[position].title
            // Per-position placeholder color, replaced by primaryColor when the thumbnail finishes
            // loading.
            holder.binding.image.setBackgroundColor(getRowColor(position))

            val uri = AppConfig.baseUrl() + packages[position].thumb

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, holder.binding.image, optionsSquare, object : com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    super.onLoadingComplete(imageUri, view, loadedImage)
                    holder.binding.image.setBackgroundColor(primaryColor)
                }
            })


            holder.binding.root.setOnClickListener {
                // The position is read at tap time so the clicked package stays correct after diff
                // updates move rows.
                val clickedPosition = holder.adapterPosition
                if (clickedPosition != -1) {
                    listener?.onPackageClick(packages[clickedPosition], clickedPosition, true)
                }
            }
        } else if (holder is FooterHolder) {
            holder.binding.showAllGraphics.setOnClickListener {
                listener?.onUnlockClick()
            }
            val layoutParams = holder.itemView.layoutParams
            // The cast needs a StaggeredGridLayoutManager on the RecyclerView and throws
            // ClassCastException under any other layout manager.
            val heightLayoutParams = layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Makes the placeholder span every column instead of sitting in a single grid cell.
            heightLayoutParams.isFullSpan = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            val binding = GraphicsPackageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PackageHolder(binding)
        } else {
            val binding = NoFavoriteItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            FooterHolder(binding)
        }
    }
}
