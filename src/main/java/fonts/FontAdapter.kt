/*
 * Shows font groups as rows of a horizontal list, each row holding a nested list of fonts that
 * gets a fresh SubFontAdapter each time the row is bound. A font click goes from the sub-adapter's
 * OnSubItemClickListener, through the handler the row builds, to the OnFontItemClickListener
 * passed in here. Each click carries the group index and the font index within that group. The
 * lookup helpers walk a copy of currentList, so they only see the last committed list. The
 * horizontal list passed in is queried to read which font a row has centered.
 */
package fonts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FontChildBinding
import com.tordevik.postro.room.Fonts
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewVertical

class FontAdapter
    (
    private val context: Context,
    private val typefaces: Typefaces,
    private val recyclerViewHorizontal: MyRecyclerViewHorizontal,
    private val onFontItemListener: OnFontItemClickListener
) :
    ListAdapter<Fonts, FontAdapter.FontViewHolder>(FontsDiffCallback.getItemCallback()) {

    private val screenWidth: Int = context.resources.displayMetrics.widthPixels


    // Receives the group index, the font index inside that group, and whether the group holds
    // custom fonts.
    interface OnFontItemClickListener {
        fun onFontItemClick(parentFontPosition: Int, childFontPosition: Int, custom: Boolean)
    }

    // Returns the whole group, not the font item, once both indices check out. For a group of 3
    // items, child index 2 yields the group and child index 3 yields null. A group with null
    // items, or a parent index at or past itemCount, also yields null.
    fun getFontAt(parentFontPosition: Int, childFontPosition: Int): Fonts? {
        if (parentFontPosition >= itemCount) {
            return null
        }
        val items = currentList[parentFontPosition].items
        if (items != null) {
            return if (childFontPosition >= items.size) {
                null
            } else {
                currentList[parentFontPosition]
            }
        }
        return null
    }

    class FontEntry(
        val isCustom: Boolean,
        val fontName: String
    )

    // Builds a new flat list on every read, in group order and then item order, tagging each entry
    // with its group's custom flag. Groups whose items are null add nothing.
    val allFontEntries: ArrayList<FontEntry>
        get() {
            val allFonts = ArrayList<FontEntry>()
            val list = ArrayList(currentList)
            val count = list.size
            for (a in 0 until count) {
                if (list[a].items != null) {
                    list[a].items!!.forEach {
                        allFonts.add(
                            FontEntry(
                                list[a].custom, it.fontName
                            )
                        )
                    }
                }
            }
            return allFonts
        }

    // Returns the first match as [group, item], or [-1, -1] when no font has that name. Every
    // group must have non-null items, since the !! throws otherwise.
    fun findFontPosition(fontName: String): IntArray {
        val mainPage = ArrayList(currentList)
        val size = mainPage.size
        var mainIndex = -1
        for (a in 0 until size) {
            for (b in 0 until mainPage[a].items!!.size) {
                if (mainPage[a].items!![b].fontName == fontName) {
                    mainIndex = a
                    return intArrayOf(mainIndex, b)
                }
            }
        }
        return intArrayOf(mainIndex, -1)
    }


    // Reports the click with the custom flag set to true, whatever the group's own flag is.
    private fun dispatchFontClick(
        adapter: FontAdapter,
        position: Int,
        childFontPosition: Int
    ) {
        adapter.onFontItemListener.onFontItemClick(position, childFontPosition, true)
    }


    // Asks the horizontal list's layout manager for the row view at this position and returns the
    // centered child position from it. When that row has no view laid out, the result is 0.
    fun getChildScrollPosition(position: Int): Int {
        return (recyclerViewHorizontal
            .snappyLinearLayoutManager.findViewByPosition(position) as MyRecyclerViewVertical?)
            ?.findCenteredPosition() ?: 0
    }


    override fun onBindViewHolder(
        holder: FontViewHolder,
        position: Int
    ) {
        holder.bind(
            position, getItem(position)
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FontViewHolder {
        val binding = FontChildBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return FontViewHolder(binding)
    }

    inner class FontViewHolder(val binding: FontChildBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The childPosition parameter is the row's adapter position, which the nested adapter
         * keeps as its parent position.
         */
        fun bind(
            childPosition: Int,
            fonts: Fonts
        ) {
            val recyclerViewAdapter = SubFontAdapter(
                context,
                typefaces,
                childPosition,
                fonts.custom,

                object :
                    OnSubItemClickListener {

                    override fun onSubItemClick(
                        parentFontPosition: Int,
                        childFontPosition: Int,
                        isCustom: Boolean
                    ) {
                        // Scrolls the nested list to the tapped font before the outer listener is
                        // told of the click.
                        binding.recyclerView.smoothScrollTo(
                            childFontPosition,
                            true
                        )
                        onFontItemListener.onFontItemClick(
                            parentFontPosition,
                            childFontPosition,
                            isCustom
                        )
                    }
                }
            )
            binding.recyclerView.setUp(recyclerViewAdapter, 1)

            // fonts.items must be non-null here, or the !! throws.
            recyclerViewAdapter.submitList(fonts.items!!)
            // Sizing the view cache to the item count keeps every font view cached, so scrolling
            // back does not rebind the row and start another typeface load.
            binding.recyclerView.setItemViewCacheSize(recyclerViewAdapter.itemCount)


            // Clicks reported by the nested list go out through dispatchFontClick, with this row's
            // position as the group index.
            binding.recyclerView.setListener { position ->
                dispatchFontClick(
                    this@FontAdapter,
                    childPosition,
                    position
                )
            }
        }
    }

    // The callback, if given, runs once ListAdapter has committed the new list; only then do
    // currentList and the lookup helpers reflect it.
    fun submitFonts(
        fontsList: List<Fonts>,
        commitCallback: Runnable? = null
    ) {
        submitList(fontsList, commitCallback)
    }


    // Implemented by the anonymous handler each row builds, and called by SubFontAdapter when a
    // font is tapped.
    interface OnSubItemClickListener {
        fun onSubItemClick(
            parentFontPosition: Int,
            childFontPosition: Int,
            isCustom: Boolean
        )
    }
}
