/*
 * Holds one media store image by id, content URI and MIME type, with a DiffUtil callback for list
 * adapters.
 */
package app.util

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

data class MediaStoreImage(val id: Long, val contentUri: Uri?, val mimeType: String?) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<MediaStoreImage>() {
            override fun areContentsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage) = oldItem == newItem
            // The same id means the same item.
            override fun areItemsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage) = oldItem.id == newItem.id
        }
    }
}
