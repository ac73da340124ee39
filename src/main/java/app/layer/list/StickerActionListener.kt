/*
 * Callbacks through which the sticker list reports edit, delete and drag-start requests with the
 * row position.
 */
package app.layer.list

import androidx.recyclerview.widget.RecyclerView
import com.evrolix.mystickers.Sticker

interface StickerActionListener {
    fun onEditRequested(position: Int, sticker: Sticker)
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder, position: Int)
    fun onDeleteRequested(position: Int, sticker: Sticker)
}
