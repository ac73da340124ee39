/*
 * Carries one graphics package as read from JSON, with name mapped to title, isPaid to the Int
 * isPro, and an optional list of item data. Without an @Entity annotation, its @ColumnInfo and
 * @PrimaryKey marks create no table on their own.
 */
package com.tordevik.postro.room

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GraphicsPackageData(
    @Expose
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: Int,

    @Expose
    @SerializedName("name")
    @ColumnInfo(name = "artwork_title")
    var title: String,

    @Expose
    @SerializedName("isPaid")
    @ColumnInfo(name = "isPaid")
    var isPro: Int,

    @Expose
    @SerializedName("thumb")
    @ColumnInfo(name = "thumb")
    var thumb: String,

    @Expose
    @SerializedName("orderBy")
    @ColumnInfo(name = "orderBy")
    var orderBy: Int = 0,

    @Expose
    @SerializedName("isFavorite")
    @ColumnInfo(name = "isFavorite")
    var isFavorite: Boolean = false,

    var data: List<GraphicsPackageItemsData>? = null,

    )
