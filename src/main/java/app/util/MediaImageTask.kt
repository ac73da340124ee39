package app.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Loads every external-storage image, newest first, and reports the list to the optional listener
 * on the main thread.
 */
open class MediaImageTask(private val context: Context, private val listener: MediaLoadListener?)
	: CoroutineTask<Void, Void, ArrayList<MediaStoreImage>>() {
	
	private fun queryImages(): List<MediaStoreImage> {
		
		val images = mutableListOf<MediaStoreImage>()
		
		/*
		 * Columns to read: image id and MIME type.
		 */
		val projection = arrayOf(
			MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE
		)
		
		/*
		 * Sort images by date added, newest first.
		 */
		val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
		
		// The resolver may return a null cursor. The list is then empty, not an error.
		val cursor = context.contentResolver.query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder
		)
		
		// use closes the cursor even if reading a row throws.
		cursor?.use { c ->
			
			/*
			 * Get the column indices specified in the projection.
			 */
			val idColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
			// Both columns are in the projection, so the OrThrow lookups do not fail for them.
			val mimeTypeColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
			
			while (c.moveToNext()) {
				
				/*
				 * Get image information from cursor row.
				 */
				val id: Long = c.getLong(idColumn)
				// MIME type may be null and is stored as is.
				val mimeType: String? = c.getString(mimeTypeColumn)
				
				/*
				 * Construct a Uri for image using the MediaStore Id.
				 */
				val contentUri: Uri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
				)
				
				/*
				 * Create a media-data object.
				 */
				val image = MediaStoreImage(
					id = id, contentUri = contentUri, mimeType = mimeType
				)
				
				/*
				 * Add image-data object to list.
				 */
				images += image
				
			} // End of while loop.
			
		} // End of use block.
		
		return images
	}
	
	override fun onPreExecute() {
		super.onPreExecute()
		listener?.onLoadStarted()
	}
	
	override fun doInBackground(vararg params: Void): ArrayList<MediaStoreImage> {
		
		val resultData = arrayListOf<MediaStoreImage>()
		
		/*
		 * Get list of media-data objects.
		 */
		val images = queryImages()
		resultData.addAll(images)
		
		return resultData
	}
	
	/**
	 * Reached only when cancel comes after the query has finished. An earlier cancel gives no
	 * callback.
	 */
	override fun onCancelled(result: ArrayList<MediaStoreImage>?) {
		super.onCancelled(result)
		listener?.onError(Exception("Operation cancelled."))
	}
	
	override fun onPostExecute(result: ArrayList<MediaStoreImage>?) {
		super.onPostExecute(result)
		if (!isCancelled) {
			if (result == null) {
				listener?.onError(Exception("No data found."))
				return
			}
			listener?.onImagesLoaded(result)
		}
	}
	
}
