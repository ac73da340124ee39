/*
 * Callbacks for recent-photo fetching: the delivered list, fetch start and failure.
 */
package com.tordevik.postro.unsplash.recent

abstract class UnsplashRecentPhotoInterface {
    abstract fun getRecentPhotoList(photo_list: List<RecentQueryResponse>?)
    abstract fun onFetchingData()
    abstract fun onError(throwable: Throwable)

}
