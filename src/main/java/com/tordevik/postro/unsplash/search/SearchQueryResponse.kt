package com.tordevik.postro.unsplash.search

import com.tordevik.postro.unsplash.general.LinksBean
import com.tordevik.postro.unsplash.general.UrlsBean
import com.tordevik.postro.unsplash.general.UserBean
import com.google.gson.annotations.SerializedName as c_2

class SearchQueryResponse {

    @c_2("id")
    var id : String="";

    @c_2("width")
    var width : Int=0;

    @c_2("height")
    var height : Int=0;

    @c_2("created_at")
    var created_at : String="";

    @c_2("updated_at")
    var updated_at : String="";

    @c_2("color")
    var color : String="";

    @c_2("urls")
    var urlsBean : UrlsBean? = null;

    @c_2("links")
    var linksBean : LinksBean? = null;

    @c_2("user")
    var userBean : UserBean? = null;

    /**
     * Read only for footer rows, where true shows the message and button.
     */
    internal var isRetry: Boolean = false

    /**
     * Defaults to the adapter's ITEM type, so parsed rows render as photos.
     */
    var itemType : Int=2;
}
