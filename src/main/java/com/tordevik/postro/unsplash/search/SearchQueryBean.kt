package com.tordevik.postro.unsplash.search

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds one page of search results; searchList stays null unless set, so null-check it.
 */
class SearchQueryBean {
    @c_2("total")
    var total: Int = 0
    @c_2("total_pages")
    var total_pages: Int = 0
    @c_2("results")
    var searchList: List<SearchQueryResponse>? = null

}
