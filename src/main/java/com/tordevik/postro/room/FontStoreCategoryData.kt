/*
 * Gson model for one font store category, with id, name, thumb and a nested list of item data; id
 * is annotated as a Room primary key.
 */
package com.tordevik.postro.room

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FontStoreCategoryData (
    @Expose
    @SerializedName("id")
    @PrimaryKey
    var id: Int? = null,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("thumb")
    var thumb: String? = null,
    var data: List<FontStoreCategoryItemData>? = null)
{
    /**
     * Declared in the body, so it starts at 0 until it is assigned, and Gson reads it from the
     * JSON key "orderBy".
     */
    @Expose
    @ColumnInfo(name = "orderBy")
    @SerializedName("orderBy")
    var orderBy: Int = 0
}
