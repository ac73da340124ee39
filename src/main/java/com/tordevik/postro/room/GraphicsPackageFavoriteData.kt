package com.tordevik.postro.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "GraphicsPackageFavoriteData")
data class GraphicsPackageFavoriteData(
    @Expose
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: Long,

    @Expose
    @SerializedName("category_id")
    @ColumnInfo(name = "category_id")
    var categoryId: Int

    ) {

    /**
     * Kept out of the constructor, orderBy is not part of equals or copy and stays 0 unless set
     * before insert.
     */
    @Expose
    @SerializedName("orderBy")
    @ColumnInfo(name = "orderBy")
    var orderBy: Long = 0

}
