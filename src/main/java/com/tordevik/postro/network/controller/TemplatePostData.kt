/*
 * Gson-serialized request payload that pairs a category id, under key category_id, with a page
 * number.
 */
package com.tordevik.postro.network.controller

import com.google.gson.annotations.SerializedName

data class TemplatePostData(
    @SerializedName("category_id")
    var  categoryId: String,
    @SerializedName("page")
    var page: Int
)
