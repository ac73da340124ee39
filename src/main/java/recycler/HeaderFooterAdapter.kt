package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows are built by view type: item rows by [createItemViewHolder], and, when
 * [hasHeader] is set, header rows by [createHeaderViewHolder]. Every position the subclass counts
 * in getItemCount is an item row; a subclass that shows a header row gives it [TYPE_HEADER].
 */
abstract class HeaderFooterAdapter<T>(private val hasHeader: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    open fun createHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder? =
        null

    abstract fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder?

    override fun getItemViewType(position: Int): Int = TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (hasHeader && viewType == TYPE_HEADER) {
            createHeaderViewHolder(inflater, parent)!!
        } else {
            createItemViewHolder(inflater, parent)!!
        }
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_HEADER = 1
    }
}
