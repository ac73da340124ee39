/*
 * Supplies the rows of a RecyclerView of editor tools. tabsOf maps a navigation type to a fixed
 * list of FilterType tools, and selectType swaps the shown list for one of those. Each bound row
 * shows its tool's enum name and passes taps on to the listener with the tool and the row
 * position. The list starts with the background tools, and a type that maps to no tools keeps the
 * current list.
 */
package tabs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.BottomTabChildBinding
import app.util.FilterType

/**
 * The editor's bottom tabs: the tools of the selected navigation type (text, image, graphics,
 * shape or background). A tap reports the tool and its position to the listener.
 */
class BottomTabAdapter(private val listener: ColorPickerListener?) :
    RecyclerView.Adapter<BottomTabAdapter.TabViewHolder>() {

    /**
     * Receives each row tap; the adapter may be given a null listener, and then taps do nothing.
     */
    interface ColorPickerListener {
        fun onTabSelected(tab: FilterType, position: Int)
    }

    /**
     * Starts with the background tools, so the bar has rows before any selectType call.
     */
    private var tabs: List<FilterType> = tabsOf(FilterType.TYPE_BACKGROUND)

    fun getTabs(): List<FilterType> = tabs

    /**
     * Shows the tools of one navigation type; other values leave the list as it is.
     */
    fun selectType(type: FilterType) {
        // Any value that tabsOf does not list maps to emptyList. For example,
        // selectType(FilterType.TEXT) fails the check below and leaves the shown tools unchanged,
        // so the bar is never emptied.
        val list = tabsOf(type)
        if (list.isNotEmpty()) {
            tabs = list
            // Every row can change with the type, so the whole list is redrawn rather than single
            // items.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        return TabViewHolder(BottomTabChildBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        // The label is the enum name with the BACKGROUND_ prefix dropped and underscores turned
        // into spaces. BACKGROUND_TRANSPARENT shows as TRANSPARENT, and COLOR_PALLET shows as
        // COLOR PALLET.
        holder.binding.textView.text = tabs[position].toString()
            .replace("BACKGROUND_", "").replace("_", " ")
        // selectType rebinds every row, so the captured position indexes the list shown.
        holder.binding.root.setOnClickListener { listener?.onTabSelected(tabs[position], position) }
    }

    override fun getItemCount(): Int = tabs.size

    class TabViewHolder(val binding: BottomTabChildBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Fixed tool lists per navigation type. ROTATION, ZOOM, NUDGE and ERASE recur in the text,
         * image, symbol and shape lists but not in the background list. Every other value yields
         * an empty list, which selectType treats as no change.
         */
        fun tabsOf(type: FilterType): List<FilterType> = when (type) {
            FilterType.TYPE_TEXT -> listOf(
                FilterType.TEXT, FilterType.FONT, FilterType.COLOR, FilterType.COLOR_PALLET,
                FilterType.TEXT_PROPERTY, FilterType.SPACING, FilterType.CURVE, FilterType.ROTATION,
                FilterType.ZOOM, FilterType.NUDGE, FilterType.BLUR, FilterType.ERASE
            )
            FilterType.TYPE_IMAGE -> listOf(
                FilterType.ADD_IMAGE, FilterType.REPLACE_IMAGE, FilterType.EFFECTS,
                FilterType.GRAPHICS_FILTER, FilterType.CROP_IMAGE, FilterType.BLUR,
                FilterType.ROTATION, FilterType.ZOOM, FilterType.NUDGE, FilterType.ERASE
            )
            FilterType.TYPE_SYMBOL -> listOf(
                FilterType.SYMBOL, FilterType.EFFECTS, FilterType.GRAPHICS_FILTER,
                FilterType.CROP_IMAGE, FilterType.BLUR, FilterType.ROTATION, FilterType.ZOOM,
                FilterType.NUDGE, FilterType.ERASE
            )
            FilterType.TYPE_SHAPE -> listOf(
                FilterType.ADD_SHAPE, FilterType.COLOR, FilterType.SHAPE_BORDER_TYPE,
                FilterType.SHAPE_BORDER_COLOR, FilterType.ROTATION, FilterType.ZOOM,
                FilterType.NUDGE, FilterType.ERASE
            )
            FilterType.TYPE_BACKGROUND -> listOf(
                FilterType.BACKGROUND_PACKAGES, FilterType.BACKGROUND_COLOR,
                FilterType.BACKGROUND_GRADIENT, FilterType.BACKGROUND_TRANSPARENT,
                FilterType.BACKGROUND_FILTER, FilterType.BACKGROUND_EFFECTS,
                FilterType.BACKGROUND_BLUR
            )
            else -> emptyList()
        }
    }
}
