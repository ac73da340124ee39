/*
 * Room entity and Gson model for one background image. The JSON "id" becomes the primary key
 * image_id, isPaid is stored in column is_pro, and the thumbnail and original image strings map to
 * their own columns and keys.
 */
package com.tordevik.postro.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "BackgroundItem")
data class BackgroundItem (
    @Expose
    @SerializedName("id")
    @PrimaryKey
    @ColumnInfo(name = "image_id")
    var image_id: Int,
    @Expose
    @SerializedName("isPaid")
    @ColumnInfo(name = "is_pro")
    var isPaid: Int,
    @Expose
    @ColumnInfo(name = "thumb_image")
    @SerializedName("thumbimage")
    var thumbImage: String,
    @Expose
    @ColumnInfo(name = "original_image")
    @SerializedName("originalimage")
    var originalImage: String)
{
    /**
     * Declared outside the constructor, so it starts at 0 and is set after construction; it still
     * maps to column and JSON key parent_id.
     */
    @Expose
    @SerializedName("parent_id")
    @ColumnInfo(name = "parent_id")
    var parent_id: Int=0
}
