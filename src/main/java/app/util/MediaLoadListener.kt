package app.util

import java.util.ArrayList

/**
 * Receives the outcome of an asynchronous MediaStoreImage load.
 */
interface MediaLoadListener {
    /** Called with the asynchronously loaded list of images.  */
    fun onImagesLoaded(result: ArrayList<MediaStoreImage>)

    /** Called when loading the images failed, with the provided exception.  */
    fun onError(exception: Exception)

    fun onLoadStarted()
}
