/*
 * Callbacks for a photo search: a result page, loading start, and failure.
 */
package com.tordevik.postro.unsplash.search

abstract class UnsplashSearchPhotoInterface {
    abstract fun getRecentPhotoList(searchQueryBean: SearchQueryBean?)
    abstract fun onFetchingData()
    abstract fun onError(throwable: Throwable)
}
