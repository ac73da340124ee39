/*
 * Models one graphics package item read by Gson, with Room column names matching the JSON keys and
 * id as the primary key.
 */
package com.tordevik.postro.room

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GraphicsPackageItemsData(
    @Expose
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: Int,
    @Expose
    @SerializedName("category")
    @ColumnInfo(name = "category")
    var category: String,
    @Expose
    @SerializedName("thumbimage")
    @ColumnInfo(name = "thumbimage")
    var thumbImage: String,
    @Expose
    @SerializedName("original")
    @ColumnInfo(name = "original")
    var originalImage: String
) {

    /**
     * Because orderBy and parentId are declared in the body, they default to 0 and are left out of
     * the generated equals, hashCode, toString and copy.
     */
    @Expose
    @SerializedName("orderBy")
    @ColumnInfo(name = "orderBy")
    var orderBy: Int = 0

    @Expose
    @SerializedName("parentId")
    @ColumnInfo(name = "parentId")
    var parentId: Int = 0

}
