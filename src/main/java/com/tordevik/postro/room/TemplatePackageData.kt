/*
 * Describes one template package both as a Room table row and as an object Gson fills from the
 * JSON keys named in each SerializedName; every constructor property defaults to null when its key
 * is missing.
 */
package com.tordevik.postro.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "TemplatePackageData")
data class TemplatePackageData(
        @field:SerializedName("id")
        @field:Expose
        var id: Int? = null,
        @field:SerializedName("title")
        @field:Expose
        var title: String? = null,
        @field:SerializedName("isPaid")
        @field:Expose
        var isPaid: Int? = null,
        @field:SerializedName("width")
        @field:Expose
        var width: Int? = null,
        @field:SerializedName("height")
        @field:Expose
        var height: Int? = null,
        @field:SerializedName("videoUrl")
        @field:Expose
        var videoUrl: String? = null,
        @field:SerializedName("image_url")
        @field:Expose
        var imageUrl: String? = null,
        @field:SerializedName("zip_url")
        @field:Expose
        var zipUrl: String? = null
) {
    /**
     * Declared in the class body, so categoryId, orderBy and primaryIndex are left out of the
     * data-class equals, hashCode, toString and copy; categoryId is the value the DAO filters and
     * deletes by.
     */
    @field:SerializedName("categoryId")
    @field:Expose
    @field:ColumnInfo(name = "categoryId")
    var categoryId: Int = 0

    /**
     * Sort key for getAll, ascending.
     */
    @field:SerializedName("orderBy")
    @field:Expose
    @field:ColumnInfo(name = "orderBy")
    var orderBy: Int = 0

    @field:SerializedName("primaryIndex")
    @field:Expose
    @field:ColumnInfo(name = "primaryIndex")
    @field:PrimaryKey
    var primaryIndex: Long = 0
}
