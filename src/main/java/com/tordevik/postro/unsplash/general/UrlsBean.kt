/*
 * Gson model mapping only the nullable thumb URL of a photo.
 */
package com.tordevik.postro.unsplash.general

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UrlsBean(@field:SerializedName("thumb") @field:Expose
    var thumb: String?
)
