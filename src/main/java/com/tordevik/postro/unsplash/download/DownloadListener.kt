package com.tordevik.postro.unsplash.download

/**
 * Implementers must extend this class, since it is abstract rather than an interface.
 */
abstract class DownloadListener {
    //preparing to fetch download url.
    abstract fun onFetchingData()

    //download url.
    abstract fun getDownloadUrl(downloadBean: DownloadBean)

    //Error if url not received
    abstract fun onError(throwable: Throwable)
}
