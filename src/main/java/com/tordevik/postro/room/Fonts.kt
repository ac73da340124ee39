/*
 * Defines the Fonts table, where each row is one font group with custom, visible and paid flags,
 * an order_by sort value, a package name and its FontItems list. The items list goes through
 * FontTemplateConverter and is saved as JSON text, while the two size fields exist only in memory.
 */
package com.tordevik.postro.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.util.dpToPixels
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "Fonts")
data class Fonts(
    @Expose
    @SerializedName("custom")
    @ColumnInfo(name = "is_custom")
    var custom: Boolean,

    @Expose
    @SerializedName("order_by")
    @ColumnInfo(name = "order_by")
    var orderBy: Int = 0,

    @Expose
    @SerializedName("visible")
    @ColumnInfo(name = "visible")
    var visible: Boolean = false,

    @Expose
    @SerializedName("paid")
    @ColumnInfo(name = "is_paid")
    var paid: Boolean = false,

    ) {
    /**
     * Left at 0, the id lets Room assign the next rowid on insert; since it and the fields below
     * sit in the class body, data class equals and copy ignore them, so copy() yields id 0 and
     * null items.
     */
    @PrimaryKey(autoGenerate = true)
    @Expose
    @SerializedName("id")
    @ColumnInfo(name = "id")
    var id: Int = 0

    @Expose
    @SerializedName("items")
    @ColumnInfo(name = "items")
    @TypeConverters(FontTemplateConverter::class)
    var items: List<FontItems>? = null

    @Expose
    @SerializedName("package_name")
    @ColumnInfo(name = "package_name")
    var packageName: String? = null

    /**
     * Not stored: the width and height are recomputed from 80 and 61 dp by dpToPixels whenever an
     * object is built, including when Room reads a row.
     */
    @Ignore
    var fontWidth = 80.dpToPixels()

    @Ignore
    var fontHeight = 61.dpToPixels()

}
