package com.tordevik.postro.unsplash.recent

abstract class UnsplashRecentPhotoInterface {
    abstract fun getRecentPhotoList(photo_list: List<RecentQueryResponse>)
    abstract fun onFetchingData()
    /**
     * The throwable is nullable, so an error may arrive without a cause.
     */
    abstract fun onError(throwable: Throwable?)

}
