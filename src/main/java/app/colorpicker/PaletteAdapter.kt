/*
 * Backs a RecyclerView of palettes. Item 0 is a fixed "NONE" choice, and each later item is a
 * comma-separated color string loaded with Gson from the json/color_pallet.json asset.
 * getItemViewType separates position 0 from the rest, onCreateViewHolder builds the matching
 * sealed holder subtype, and onBindViewHolder sizes every cell to a 54dp square and outlines the
 * one at selectedPosition. Taps on either kind report the stored string and position to
 * OnPaletteClickListener and then move the selection. indexOfColor maps a stored string back to
 * its position.
 */
package app.colorpicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.ColorPalletItemBinding
import app.binding.SingleChildCardBinding
import app.util.ColorUtils
import app.util.dpToPixels
import app.util.dpToPixelsFloat
import app.util.readAssetText
import com.google.gson.Gson
import com.paulomidia.R

class PaletteAdapter(
    private val context: Context,
    private val listener: OnPaletteClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Scratch reference reassigned on every bind; it carries nothing from one bind to the next.
     */
    private lateinit var layoutParam: RecyclerView.LayoutParams
    private var headerViewType = 0
    private var itemSize = 0
    /**
     * Assigned 1 in init; together with headerViewType 0 it tells onCreateViewHolder which layout
     * to inflate.
     */
    private val itemViewType: Int
    private var selectedPosition = -1
    private val colors = ArrayList<String>()

    init {
        itemSize = dpToPixels(54)

        // Any exception while reading or parsing, including the !! on an entry without a color,
        // ends loading early; entries added before it stay, and "NONE" is always at index 0.
        try {
            colors.add("NONE")
            val palletColors = Gson().fromJson(
                context.readAssetText("json/color_pallet.json"),
                Array<PaletteColor>::class.java
            )
            if (palletColors != null && palletColors.isNotEmpty()) {
                for (palletColor in palletColors) {
                    colors.add(palletColor.color!!)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        itemViewType = 1
    }

    /**
     * Linear scan with exact string equality; a null or unknown color falls back to 0, the NONE
     * item, so the result is always a valid position.
     */
    fun indexOfColor(color: String?): Int {
        if (color == null) {
            return 0
        }
        val size = colors.size
        for (i in 0 until size) {
            if (color == colors[i]) {
                return i
            }
        }
        return 0
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) this.headerViewType else this.itemViewType
    }

    /**
     * Rebinds the previous and new rows so that only the new one draws the 2dp accent stroke.
     */
    fun selectPosition(position: Int) {
        val index = selectedPosition
        selectedPosition = -1
        notifyItemChanged(index)
        selectedPosition = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The stored string is split on commas, so "#111111,#222222" hands two color strings to
        // colorPalletView, along with whether this row is selected.
        if (holder is PaletteViewHolder.PaletteColorViewHolder) {
            layoutParam =
                holder.binding.root.getLayoutParams() as RecyclerView.LayoutParams
            layoutParam.width = itemSize
            layoutParam.height = itemSize
            holder.binding.root.setLayoutParams(layoutParam)
            holder.binding.cardView.setRadius(dpToPixelsFloat(4))
            holder.binding.cardView.strokeWidth =
                if (selectedPosition == holder.getAdapterPosition()) dpToPixels(2) else 0
            holder.binding.cardView.strokeColor =
                ContextCompat.getColor(context, R.color.colorAccent)
            holder.binding.colorPalletView.setColors(
                colors.get(position).split(","),
                selectedPosition == holder.getAdapterPosition()
            )
            holder.binding.root.setOnClickListener {
                onColorItemClick(
                    holder,
                    it
                )
            }
        } else if (holder is PaletteViewHolder.NoneViewHolder) {
            layoutParam =
                holder.binding.root.getLayoutParams() as RecyclerView.LayoutParams
            layoutParam.width = itemSize
            layoutParam.height = itemSize
            holder.binding.root.setLayoutParams(layoutParam)
            holder.binding.imageViewProContainer.visibility = View.GONE
            holder.binding.cardView.setRadius(dpToPixelsFloat(4))
            holder.binding.cardView.strokeWidth =
                if (selectedPosition == holder.getAdapterPosition()) dpToPixels(2) else 0
            holder.binding.cardView.strokeColor =
                ContextCompat.getColor(context, R.color.colorAccent)
            // Unlike palette cells, the NONE card hides imageViewProContainer, takes a
            // colorPrimary background tint and shows the svg_none image.
            holder.binding.cardView.backgroundTintList =
                ColorUtils.toColorStateList(R.color.colorPrimary, context)
            holder.binding.itemImage.setImageResource(R.drawable.svg_none)
            holder.binding.root.setOnClickListener { view: View -> onNoneItemClick(holder, view) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any view type other than itemViewType gets the NONE layout.
        if (viewType == this.itemViewType) {
            val binding = ColorPalletItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            holder = PaletteViewHolder.PaletteColorViewHolder(binding)
        } else {
            val binding = SingleChildCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = PaletteViewHolder.NoneViewHolder(binding)
        }
        return holder
    }

    private fun onColorItemClick(
        holder: PaletteViewHolder.PaletteColorViewHolder,
        view: View
    ) {
        // A holder that is being removed or not yet laid out has no adapter position, so the tap
        // is dropped.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        // The listener hears the choice before selectPosition redraws; with no listener the tap
        // neither reports nor highlights.
        if (this.listener != null) {
            listener.onPaletteColorSelected(
                colors[holder.adapterPosition],
                holder.adapterPosition
            )
            selectPosition(holder.adapterPosition)
        }
    }

    private fun onNoneItemClick(holder: PaletteViewHolder.NoneViewHolder, view: View) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        // Same flow as a palette tap; the string passed on is the "NONE" entry at index 0.
        if (this.listener != null) {
            listener.onPaletteColorSelected(
                colors[holder.adapterPosition],
                holder.adapterPosition
            )
            selectPosition(holder.adapterPosition)
        }
    }

    interface OnPaletteClickListener {
        fun onPaletteColorSelected(color: String?, position: Int)
    }

    sealed class PaletteViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        class PaletteColorViewHolder(val binding: ColorPalletItemBinding) :
            PaletteViewHolder(binding.getRoot())

        class NoneViewHolder(val binding: SingleChildCardBinding) :
            PaletteViewHolder(binding.getRoot()) {
            init {
                // The NONE card spans every column only when its root already carries
                // StaggeredGridLayoutManager params at construction; otherwise nothing changes.
                if (binding.root.getLayoutParams() is StaggeredGridLayoutManager.LayoutParams) {
                    val layoutParams: StaggeredGridLayoutManager.LayoutParams =
                        binding.root.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams
                    layoutParams.isFullSpan = true
                }
            }
        }
    }
}
