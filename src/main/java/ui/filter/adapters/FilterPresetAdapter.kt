/*
 * Shows preset thumbnails, each drawing the same source bitmap through a color filter parsed from
 * its comma-separated preset string, with the first entry left unfiltered. setSourceBitmap
 * supplies the bitmap and the initial selection. A tap moves the border through selectPreset, then
 * hands the position and raw string to the listener. selectedIndex and sourceBitmap are read on
 * every bind, so changing either needs the rows re-notified.
 */
package ui.filter.adapters

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilterItemBinding
import app.util.dpToPixels
import sticker.filter.ColorAdjuster
import filter.toRange

class FilterPresetAdapter(
    private val listener: OnPresetClickListener?
) : RecyclerView.Adapter<FilterPresetAdapter.PresetViewHolder>() {

    // Comma-separated adjustment values per preset; the first entry is the unfiltered original.
    private val presetMatrices: List<String> = listOf(
        "",
        "50,50,56,50,37,43,5,-18944,50,50",
        "50,50,50,55,50,51,5,-10240,50,50",
        "43,58,60,50,42,51,17,-10240,50,50",
        "42,56,50,50,61,51,0,-10240,50,50",
        "43,58,59,50,46,51,1,-10240,50,50",
        "50,50,0,50,58,37,31,-25344,50,50",
        "50,50,0,50,66,293,0,-2031361,50,50",
        "41,56,0,50,62,217,0,-16752129,50,100",
        "41,56,0,50,50,217,0,-16752129,50,100",
        "71,50,0,33,50,217,0,-16752129,50,100",
        "20,71,0,57,50,217,0,-16752129,50,100",
        "64,54,0,57,50,51,0,-10240,50,0",
        "29,60,0,54,50,50,0,0,50,50",
        "46,50,54,50,54,326,8,-65392,50,50",
        "50,55,57,50,62,146,26,-16711826,30,50",
        "60,50,57,54,50,152,0,-16711801,50,50",
        "54,50,41,50,63,14,6,-50432,50,50",
        "50,50,50,50,35,51,33,-10240,50,50",
        "32,65,32,50,28,51,33,-10240,50,50",
        "32,67,50,50,35,51,33,-10240,50,50",
        "32,67,18,50,35,51,33,-10240,30,50",
        "41,50,50,50,66,346,0,-65477,36,50",
        "50,50,59,50,35,51,33,-10240,30,50",
        "50,50,50,50,50,51,14,-10240,50,50",
        "41,50,58,50,43,45,0,-16640,45,50",
        "37,55,50,50,35,51,33,-10240,30,50",
        "42,58,50,50,50,242,11,-16252673,50,50",
        "38,50,50,54,54,50,12,-11264,50,50",
        "63,43,10,50,36,38,40,-24320,50,50",
        "50,50,31,50,50,69,20,-2556160,50,50",
        "41,50,59,50,37,45,14,-16640,37,50",
        "40,57,38,50,64,346,12,-65477,30,50",
        "50,50,0,50,35,51,33,-10240,50,50",
        "50,50,13,50,58,184,33,-16716289,50,50",
        "59,65,20,50,35,17,50,-47104,30,50",
        "54,50,0,54,28,350,19,-65494,50,50",
        "42,50,41,50,45,43,21,-18944,50,50",
        "34,50,18,50,72,228,16,-16763905,50,50"
    )

    /**
     * Highlighted preset; starts at 0, the original, and -1 briefly means none.
     */
    private var selectedIndex = 0
    private var sourceBitmap: Bitmap? = null

    /**
     * Both the previous and the new row are marked changed, so on rebind the border is removed
     * from one and drawn on the other.
     */
    fun selectPreset(position: Int) {
        val oldPos = selectedIndex
        selectedIndex = -1
        notifyItemChanged(oldPos)
        selectedIndex = position
        notifyItemChanged(selectedIndex)
    }

    /**
     * Sets the selection and the thumbnail together and rebinds every row, since all rows display
     * the bitmap.
     */
    fun setSourceBitmap(
        position: Int,
        bitmap: Bitmap?
    ) {
        selectedIndex = position
        sourceBitmap = bitmap

        // A null bitmap is replaced by a 100x100 white one, so the rows still have an image to
        // show their filter on.
        if (bitmap == null) {
            val defaultBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
            sourceBitmap = defaultBitmap
            val canvas = Canvas(defaultBitmap)
            canvas.drawColor(Color.WHITE)
        }

        notifyDataSetChanged()
    }

    fun interface OnPresetClickListener {
        fun onPresetClicked(
            position: Int,
            preset: String
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: PresetViewHolder,
        position: Int
    ) {
        // Only the selected row gets a 2dp border; every other row is reset to 0 because views are
        // recycled.
        holder.binding.cardView.strokeWidth = if (selectedIndex == position) {
            dpToPixels(2)
        } else {
            0
        }

        // Before any bitmap is set, the image view keeps whatever it already shows.
        sourceBitmap?.let {
            holder.binding.imageView.setImageBitmap(it)
        }

        // Position 0 is the original, whose empty entry is never parsed.
        if (position > 0) {
            holder.binding.textView.text = "F-%d".format(position)
            // Each entry splits into ten fields; a non-numeric field makes toFloat or toInt throw
            // here during binding.
            val options = presetMatrices[position].split(",")

            // Fields map by index: 0 brightness, 1 contrast, 2 saturation, 3 exposure, 4 fade, 7
            // then 6 overlay, 8 tint, 9 hue. For preset 1 that gives brightness 50, contrast 50,
            // saturation 56, exposure 50, fade 37, overlay(-18944, 5), tint 50 and hue 50, with
            // the float fields passed through toRange with the bounds shown.
            holder.binding.imageView.colorFilter = ColorAdjuster.FilterBuilder()
                .setBrightness(options[0].toFloat().toRange(-100f, 100f))
                .setContrast(options[1].toFloat().toRange(-80f, 80f))
                .setSaturation(options[2].toFloat().toRange(-100f, 100f))
                .setExposure(options[3].toFloat().toRange(-50f, 50f))
                .setFade(options[4].toInt())
                .setOverlay(options[7].toInt(), options[6].toInt())
                .setTint(options[8].toInt())
                .setHue(options[9].toFloat().toRange(-180f, 180f))
                .build()
        } else {
            // Clearing the filter matters because a recycled view may still carry another preset's
            // filter.
            holder.binding.textView.text = "Original"
            holder.binding.imageView.colorFilter = null
        }

        holder.binding.root.setOnClickListener { handlePresetClick(position, it) }
    }

    private fun handlePresetClick(
        position: Int,
        view: View
    ) {
        // Selection is updated before the listener runs, and the listener receives the raw preset
        // string, which is empty for the original.
        selectPreset(position)
        listener?.onPresetClicked(position, presetMatrices[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PresetViewHolder {
        return PresetViewHolder(
            FilterItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return presetMatrices.size
    }

    inner class PresetViewHolder(
        val binding: FilterItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
