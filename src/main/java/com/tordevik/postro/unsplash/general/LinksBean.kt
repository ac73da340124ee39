/*
 * Gson model holding the download_location link, which may be null.
 */
package com.tordevik.postro.unsplash.general

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LinksBean(@field:SerializedName("download_location") @field:Expose
    var download_location: String?
)
