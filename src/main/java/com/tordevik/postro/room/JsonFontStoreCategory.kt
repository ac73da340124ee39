/*
 * Gson wrapper that reads the data key as FontStoreCategoryData entries, or null when the key is
 * absent.
 */
package com.tordevik.postro.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JsonFontStoreCategory {
    @SerializedName("data")
    @Expose
     var data: List<FontStoreCategoryData>? = null
}
