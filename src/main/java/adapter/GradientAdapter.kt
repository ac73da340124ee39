package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ColorChildBinding
import com.paulomidia.R

/**
 * The gradient's colours as swatches. The list ends with a placeholder entry that is no colour:
 * its cell removes the selected colour, while at least two colours stay.
 */
class GradientAdapter(
    context: Context,
    private val colors: ArrayList<Int>,
    private val listener: Listener
) : RecyclerView.Adapter<GradientAdapter.ColorViewHolder>() {

    interface Listener {
        fun onColorsChanged(color: Int, colorCount: Int)
        fun onColorSelected(color: Int?, position: Int)
        fun onColorCountChanged(colorCount: Int)
    }

    var selectedPosition = 0
        private set

    val currentColor: Int
        get() = colors[selectedPosition]

    inner class ColorViewHolder(val binding: ColorChildBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ColorViewHolder(ColorChildBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        if (position == colors.size - 1) {
            holder.binding.colorView.setColor(R.drawable.svg_close, false, true, -1)
        } else {
            holder.binding.colorView.setColor(colors[position], position == selectedPosition, false, -1)
        }
        holder.binding.root.setOnClickListener {
            val index = holder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            if (index == colors.size - 1) removeSelected() else selectColor(index)
        }
    }

    override fun getItemCount() = colors.size

    fun selectColor(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
        listener.onColorSelected(colors[position], position)
    }

    /** Puts a copy of the colour at [position] after it and selects the copy. */
    fun addColorAt(position: Int) {
        colors.add(position + 1, colors[position])
        selectedPosition = position + 1
        notifyDataSetChanged()
        listener.onColorCountChanged(colors.size)
    }

    private fun removeSelected() {
        if (colors.size <= 3) return
        colors.removeAt(selectedPosition)
        selectedPosition = minOf(selectedPosition, colors.size - 2)
        notifyDataSetChanged()
        listener.onColorsChanged(colors[selectedPosition], colors.size)
    }

    /** The colours without the placeholder, as the "int,int,..." text the picker is started with. */
    fun toGradientString() = colors.subList(0, colors.size - 1).joinToString(",")
}
