/*
 * Holds one font store item as parsed from JSON, mapping keys such as zip_url to camel-case
 * properties and keeping isPaid as an Int.
 */
package com.tordevik.postro.room

import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FontStoreCategoryItemData(
    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int? = null,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("isPaid")
    var isPaid: Int? = null,

    @Expose
    @SerializedName("category")
    var category: String? = null,

    @Expose
    @SerializedName("thumbimage")
    var thumbimage: String? = null,

    @Expose
    @SerializedName("zip_url")
    var zipUrl: String? = null,
) {

    /**
     * Because orderBy and parentId are declared in the body, they stay out of the generated
     * equals, hashCode, toString and copy, so copy() resets both to 0.
     */
    @Expose
    @SerializedName("orderBy")
    var orderBy: Int = 0

    @Expose
    @SerializedName("parentId")
    var parentId: Int = 0
}
