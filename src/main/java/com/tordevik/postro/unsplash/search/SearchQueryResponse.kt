/*
 * One photo from a search result, filled by Gson, that also serves as an adapter row. itemType
 * picks the view type, and the placeholder rows the adapter builds reuse color to carry their
 * message text.
 */
package com.tordevik.postro.unsplash.search

import com.tordevik.postro.unsplash.general.LinksBean
import com.tordevik.postro.unsplash.general.UrlsBean
import com.tordevik.postro.unsplash.general.UserBean
import com.google.gson.annotations.SerializedName

class SearchQueryResponse {

    @SerializedName("id")
    var id : String="";

    @SerializedName("width")
    var width : Int=0;

    @SerializedName("height")
    var height : Int=0;

    @SerializedName("created_at")
    var created_at : String="";

    @SerializedName("updated_at")
    var updated_at : String="";

    @SerializedName("color")
    var color : String="";

    @SerializedName("urls")
    var urlsBean : UrlsBean? = null;

    @SerializedName("links")
    var linksBean : LinksBean? = null;

    @SerializedName("user")
    var userBean : UserBean? = null;

    /**
     * Read when a footer row is bound: true shows the message and retry button in place of the
     * spinner.
     */
    internal var isRetry: Boolean = false

    /**
     * Defaults to a photo cell; the adapter sets other values only on the placeholder rows it
     * creates.
     */
    var itemType : Int=UnSplashSearchPhotoAdapter.ITEM;
}
