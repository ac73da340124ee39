/*
 * Gson model of one recent photo, combining its id, size and nested link, URL and user objects.
 * itemType and isRetry carry no JSON annotations; they default to a normal item that is not a
 * retry.
 */
package com.tordevik.postro.unsplash.recent

import com.tordevik.postro.unsplash.general.LinksBean
import com.tordevik.postro.unsplash.general.UrlsBean
import com.tordevik.postro.unsplash.general.UserBean
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RecentQueryResponse {
    @SerializedName("height")
    @Expose
    var height = 0

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("links")
    @Expose
    var linksBean: LinksBean? = null

    @SerializedName("urls")
    @Expose
    var urlsBean: UrlsBean? = null

    @SerializedName("user")
    @Expose
    var userBean: UserBean? = null

    @SerializedName("width")
    @Expose
    var width = 0

    var itemType = UnsplashRecentPhotoAdapter.ITEM

    var isRetry: Boolean = false
}
