/*
 * Backs a RecyclerView of color swatches. Positions 0 to 2 are fixed action items, followed by hex
 * strings from ColorUtils.getHexPalette, and addColor can insert more at runtime. Binding reads
 * the shared colors list, selectedPosition and iconTint, so each mutator changes that state before
 * notifying the affected rows. A tap highlights the row and reports its string and position to
 * OnColorClickListener.
 */
package app.colorpicker

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ColorChildBinding
import app.util.ColorUtils
import com.paulomidia.R

class ColorPickerAdapter(private val context: Context, private val listener: OnColorClickListener?) :
    RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder>() {
    private val colors: ArrayList<String> = ArrayList<String>()
    /**
     * Index of the highlighted swatch, or -1 for none; addColor keeps it on the same color across
     * inserts.
     */
    private var selectedPosition = -1
    /**
     * -1 selects the drop icon for position 2; since Color.WHITE is also -1, setIconTint with
     * white shows that icon again.
     */
    private var iconTint = -1

    init {
        // Positions 0-2 are placeholders for the picker, transparent and custom-color items
        colors.add("#000000")
        colors.add("#000000")
        colors.add("#000000")
        val hexPalette = ColorUtils.getHexPalette()
        for (color in hexPalette) {
            colors.add(color)
        }
    }

    /**
     * Default position 3 inserts right after the three fixed items. With notify, the current
     * selectedPosition is redrawn; an insert at or before it shifts it to stay on the same color.
     */
    @JvmOverloads
    fun addColor(position: Int = 3, color: String, notify: Boolean = false) {
        colors.add(position, color)
        if (selectedPosition >= position) selectedPosition++
        notifyItemInserted(position)
        if (notify) {
            selectPosition(selectedPosition)
        }
    }

    fun addColorIfAbsent(position: Int,color: String) {
        // Uses exact string equality over the whole list, placeholders included, so "#ffffff" and
        // "#FFFFFF" differ and "#000000" always counts as present.
        if (!colors.contains(color)) addColor(position = position, color = color)
    }

    /**
     * With no listener a tap does nothing, not even highlighting; the position is read at tap
     * time, so earlier inserts don't leave it stale.
     */
    private fun onItemClick(holder: ColorViewHolder, itemView: View?) {
        val position = holder.getAdapterPosition()
        if (position == RecyclerView.NO_POSITION) return
        if (listener != null) {
            selectPosition(position)
            listener.onColorClick(colors.get(position), position)
        }
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // Positions above 2 pass their string to Color.parseColor, which throws on unparseable
        // text, and draw as selected when the holder's adapter position, or the bind position if
        // none, equals selectedPosition.
        when (position) {
            0 -> holder.binding.colorView.setColor(R.drawable.svg_color_picker, false, true, -1)

            1 -> holder.binding.colorView.setColor(R.drawable.ic_color_transparent, false, true, -1)

            // Shows the drop icon while iconTint is -1, or the plus icon tinted with iconTint once
            // setIconTint has set a value.
            2 -> holder.binding.colorView.setColor(
                if (iconTint == -1) R.drawable.svg_color_picker_drop else R.drawable.svg_plus,
                false,
                true,
                iconTint
            )

            else -> if (holder.getAdapterPosition() != -1) holder.binding.colorView.setColor(
                Color.parseColor(colors.get(position)),
                selectedPosition == holder.getAdapterPosition(),
                false,
                -1
            )
            else holder.binding.colorView.setColor(
                Color.parseColor(colors.get(position)),
                selectedPosition == position,
                false,
                -1
            )
        }

        holder.binding.root.setOnClickListener(View.OnClickListener { view: View? ->
            onItemClick(
                holder,
                view
            )
        })
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    /**
     * Returns the live backing list, so edits made through it are not announced to the
     * RecyclerView.
     */
    fun getList(): ArrayList<String> {
        return this.colors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding = ColorChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ColorViewHolder(binding)
    }

    /**
     * Marks the previous and new rows changed so both rebind against the new selectedPosition;
     * selecting 7 after 5 redraws rows 5 and 7.
     */
    fun selectPosition(position: Int) {
        val index = selectedPosition
        selectedPosition = -1
        notifyItemChanged(index)
        selectedPosition = position
        notifyItemChanged(position)
    }

    fun setIconTint(tint: Int) {
        iconTint = tint
        notifyItemChanged(2)
    }

    interface OnColorClickListener {
        fun onColorClick(originalColor: String, position: Int)
    }

    inner class ColorViewHolder(val binding: ColorChildBinding ) :
        RecyclerView.ViewHolder(binding.getRoot())
}
