package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.BackgroundPackageChildBinding
import app.helper.AppConfig
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.tordevik.postro.room.BackgroundItem

/**
 * The background library's grid: each thumbnail from the content host, paid ones with the pro
 * badge. A tap hands the original image's address and whether it is paid to the listener.
 */
class BackgroundAdapter(
    context: Context, val list: MutableList<BackgroundItem>, private val options: DisplayImageOptions,
    private val listener: BackgroundItemListener
) : RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>() {

    interface BackgroundItemListener {
        fun onBackgroundClick(originalImageUrl: String, isPaid: Boolean)
    }

    class BackgroundViewHolder(val binding: BackgroundPackageChildBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BackgroundViewHolder(BackgroundPackageChildBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        val item = list[position]
        holder.binding.imageViewProContainer.visibility = if (item.isPaid == 1) View.VISIBLE else View.GONE
        ImageLoader.getInstance().displayImage(AppConfig.baseUrl() + item.thumbImage, holder.binding.previewImage, options)
        holder.itemView.setOnClickListener {
            listener.onBackgroundClick(AppConfig.baseUrl() + item.originalImage, item.isPaid == 1)
        }
    }

    override fun getItemCount() = list.size

    fun setItems(items: List<BackgroundItem>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    /** Redraws every item, e.g. once the paid flags have changed. */
    fun refresh() = notifyDataSetChanged()
}
