package com.yalantis.ucrop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.getAspectRatioPresets
import com.yalantis.ucrop.databinding.ChildCropSizeBinding

/**
 * The crop screen's sizes: the free entry, then the presets, each "W x H x name x group" and shown
 * as a frame of its ratio. A tap reports the entry's position and size.
 */
class UCropLayoutSizeAdapter(private val listener: OnLayoutSizeListener) :
    RecyclerView.Adapter<UCropLayoutSizeAdapter.SizeViewHolder>() {

    interface OnLayoutSizeListener {
        fun onLayoutSizeSelected(position: Int, x: Int, y: Int, itemView: View?)
    }

    class SizeViewHolder(val binding: ChildCropSizeBinding) : RecyclerView.ViewHolder(binding.root)

    val list: List<String> = getAspectRatioPresets(true)

    /** The number of entries. */
    val size: Int get() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SizeViewHolder(ChildCropSizeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        val sizes = list[position].split(" x ")
        val width = if (position == 0) 0 else sizes[0].toInt()
        val height = if (position == 0) 0 else sizes[1].toInt()
        holder.binding.imageViewRatioChild.setAspectRatio(width, height)
        holder.itemView.setOnClickListener {
            listener.onLayoutSizeSelected(holder.bindingAdapterPosition, width, height, it)
        }
    }

    override fun getItemCount() = list.size
}
