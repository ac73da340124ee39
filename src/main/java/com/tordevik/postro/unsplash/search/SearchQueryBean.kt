/*
 * Gson model for one page of photo search results: total hit count, page count, and the result
 * list read from "results".
 */
package com.tordevik.postro.unsplash.search

import com.google.gson.annotations.SerializedName

class SearchQueryBean {
    @SerializedName("total")
    var total: Int = 0
    @SerializedName("total_pages")
    var total_pages: Int = 0
    @SerializedName("results")
    var searchList: List<SearchQueryResponse>? = null

}
