package com.tordevik.postro.unsplash.download

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The download_location reply: the address of the photo file itself, null when the key is absent.
 */
class DownloadBean {
    @SerializedName("url")
    @Expose
    var url: String? = null
}
