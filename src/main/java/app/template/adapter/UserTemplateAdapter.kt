package app.template.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleChildTitleBinding
import com.lanrator.lib.constant.app.StorageManager
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.tordevik.postro.room.TemplateItem

/**
 * The user's designs, newest first: each card shows the design's thumbnail from its folder under
 * my_creation and its title. A tap opens the design, the "more" icon its options.
 */
class UserTemplateAdapter(
    private val context: Context,
    private val items: ArrayList<TemplateItem>,
    private val displayImageOptions: DisplayImageOptions,
    private val listener: OnUserTemplateListener
) : RecyclerView.Adapter<UserTemplateAdapter.UserTemplateViewHolder>() {

    interface OnUserTemplateListener {
        fun showTemplateOptions(column: Int, item: TemplateItem)
        fun onTemplateClick(col: Int, item: TemplateItem, loadFrom: Int)
    }

    class UserTemplateViewHolder(val binding: SingleChildTitleBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UserTemplateViewHolder(
        SingleChildTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: UserTemplateViewHolder, position: Int) {
        val item = items[position]
        holder.binding.textViewTitle.text = item.title
        // The same "file://" path the editor evicts from the caches when it saves a new thumbnail.
        ImageLoader.getInstance().displayImage(
            "file://" + StorageManager.getMyCreationDirectory(context) + item.zipUrl + "/" + item.thumbimage,
            holder.binding.itemImage,
            displayImageOptions
        )
        holder.binding.root.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onTemplateClick(pos, items[pos], 0)
        }
        holder.binding.imageViewMore.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.showTemplateOptions(pos, items[pos])
        }
    }

    override fun getItemCount() = items.size

    fun setItems(list: List<TemplateItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** A new design is the newest, so it goes first. */
    fun addItem(item: TemplateItem) = addItemAt(0, item)

    fun addItemAt(position: Int, item: TemplateItem) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    /** A design saved in the editor is the newest, so it moves to the top. */
    fun updateItem(position: Int, item: TemplateItem) {
        items.removeAt(position)
        notifyItemRemoved(position)
        addItem(item)
    }

    fun renameItem(position: Int, item: TemplateItem) {
        items[position] = item
        notifyItemChanged(position)
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }
}
