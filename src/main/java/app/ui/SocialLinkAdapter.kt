/*
 * Shows size presets as cards, each parsed from a "width x height x _ x key" string. Binding picks
 * an icon for known keys or shows the key as text, sizes the card with fitSizeWithin and pads
 * shorter cards on top so bottoms align. A tap reports the preset's width and height to
 * OnSizeSelectedListener, and addSize puts a custom entry at index 0 and rebinds everything.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SizeChildBinding
import app.util.AspectRatioPresets
import app.util.dpToPixels
import app.util.fitSizeWithin
import com.paulomidia.R

class SocialLinkAdapter(private val listener: OnSizeSelectedListener?) : RecyclerView.Adapter<SocialLinkAdapter.LinkViewHolder>() {

    /**
     * Each entry must split on " x " into at least four parts: integer width and height first,
     * display key fourth.
     */
    private val items: ArrayList<String> = AspectRatioPresets.getAspectRatioPresets(false)
    private val maxHeight = 100.dpToPixels
    private val itemWidth = 80.dpToPixels

    /**
     * Tallest card height in pixels; shorter cards get the difference as extra top margin.
     */
    val size: Int get() = maxHeight

    private val spacing: Int = 4.dpToPixels
    private val bottomPadding = 16.dpToPixels
    private val sidePadding = 8.dpToPixels
    private val rightPadding = sidePadding

    interface OnSizeSelectedListener {
        fun onSizeSelected(position: Int , width: Int, height: Int)
    }

    inner class LinkViewHolder(val binding: SizeChildBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns the live list itself, so outside edits change what is bound without any notify call.
     */
    fun getList(): ArrayList<String> {
        return items
    }

    /**
     * Width and height go through toInt, so a part like "1.5" throws NumberFormatException instead
     * of reaching the listener.
     */
    private fun onItemClick(position: Int,list: List<String>, view: View) {
        listener?.onSizeSelected(position,list[0].toInt(), list[1].toInt())
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        val item = items[position]
        val list = item.split(" x ")

        // Every branch sets both image and text, since a recycled holder would otherwise keep the
        // previous item's icon or label; an addSize entry has key "Custom" and falls to else,
        // showing that word.
        when (list[3]) {
            "instagram" -> {
                holder.binding.image.setImageResource(R.drawable.svg_instagram)
                holder.binding.text.text = ""
            }
            "facebook" -> {
                holder.binding.image.setImageResource(R.drawable.svg_facebook)
                holder.binding.text.text = ""
            }
            "linkedin" -> {
                holder.binding.image.setImageResource(R.drawable.svg_linkedin)
                holder.binding.text.text = ""
            }
            "twitter" -> {
                holder.binding.image.setImageResource(R.drawable.svg_twitter)
                holder.binding.text.text = ""
            }
            "snapchat" -> {
                holder.binding.image.setImageResource(R.drawable.svg_snapchat)
                holder.binding.text.text = ""
            }
            "phone" -> {
                holder.binding.image.setImageResource(R.drawable.svg_cellphone)
                holder.binding.text.text = ""
            }
            "pinterest" -> {
                holder.binding.image.setImageResource(R.drawable.svg_pinterest)
                holder.binding.text.text = ""
            }
            "youtube" -> {
                holder.binding.image.setImageResource(R.drawable.svg_youtube)
                holder.binding.text.text = ""
            }
            "google" -> {
                holder.binding.image.setImageResource(R.drawable.svg_google)
                holder.binding.text.text = ""
            }
            "E" -> {
                holder.binding.image.setImageResource(R.drawable.svg_etsy)
                holder.binding.text.text = ""
            }
            else -> {
                holder.binding.image.setImageDrawable(null)
                holder.binding.text.text = list[3]
            }
        }

        val layoutManager = holder.binding.card.layoutParams as RecyclerView.LayoutParams

        val size = fitSizeWithin(doubleArrayOf(list[0].toDouble(), list[1].toDouble()), itemWidth, maxHeight)

        // Height never drops below 90 raw pixels, nor rises above maxHeight, which is smaller
        // than 90 pixels on low-density screens.
        if (size[1] < 90.0) {
            size[1] = minOf(90.0, maxHeight.toDouble())
        }

        layoutManager.width = itemWidth
        // With maxHeight 200 px, spacing 8 px and a fitted height of 150, the top margin below
        // comes to 8 + 50 = 58.
        layoutManager.height = size[1].toInt()

        // Only the first card gets an extra half spacing on its left, and only the last on its
        // right.
        if (position == 0) {
            layoutManager.leftMargin = sidePadding + spacing / 2
        } else {
            layoutManager.leftMargin = sidePadding
        }

        if (position == itemCount - 1) {
            layoutManager.rightMargin = rightPadding + spacing / 2
        } else {
            layoutManager.rightMargin = rightPadding
        }

        // push shorter cards down so all cards line up at the bottom
        layoutManager.topMargin = spacing + (maxHeight - size[1].toInt())
        layoutManager.bottomMargin = bottomPadding

        // The lambda captures this bind's position and parsed list; a later rebind replaces it.
        holder.itemView.setOnClickListener {
            onItemClick(position,list, it)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LinkViewHolder {
        val binding = SizeChildBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return LinkViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    fun addSize(width: String,height: String) {
        // With exactly 26 entries a custom entry is inserted at index 0; otherwise index 0 is
        // taken to hold the earlier custom entry and is replaced.
        if (itemCount == 26) {
            items.add(0,"$width x $height x Custom x Custom")
        } else {
            items.removeAt(0)
            items.add(0,"$width x $height x Custom x Custom")
        }

        notifyDataSetChanged()
    }

}
