/*
 * Gson model of a response's status, count and page; each stays null when its key is missing.
 */
package com.tordevik.postro.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JsonMeta {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("count")
    @Expose
    var count: Int? = null

    @SerializedName("page")
    @Expose
    var page: Int? = null
}
