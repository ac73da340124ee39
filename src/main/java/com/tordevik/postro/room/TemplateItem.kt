/*
 * Stores a saved template row in Room and carries it between Android components as a Parcelable.
 * Gson fills title, thumbimage and zipUrl through the constructor and the other fields through the
 * body. itemOrder starts at the creation time, so newer items sort first in descending queries.
 * writeToParcel and the Parcel constructor must use the same field order, and equality ignores id,
 * order and size.
 */
package com.tordevik.postro.room

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "TemplateItem")
data class TemplateItem(
    @SerializedName("title")
    @Expose
    @ColumnInfo(name = "title")
    var title: String? = null,
    @SerializedName("thumbimage")
    @Expose
    @ColumnInfo(name = "thumbimage")
    var thumbimage: String? = null,
    @SerializedName("zipUrl")
    @Expose
    @ColumnInfo(name = "zipUrl")
    var zipUrl: String? = null,
) : Parcelable {

    /**
     * Left at 0 so that Room assigns the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var templateItemId: Long = 0

    @SerializedName("itemOrder")
    @Expose
    @ColumnInfo(name = "itemOrder")
    var itemOrder: Long? = System.currentTimeMillis()


    @SerializedName("width")
    @Expose
    @ColumnInfo(name = "width")
    var width: Int = 0

    @SerializedName("height")
    @Expose
    @ColumnInfo(name = "height")
    var height: Int = 0

    /**
     * Reads the fields in the order writeToParcel writes them; the primary constructor first sets
     * itemOrder to the current time, then the parcel value replaces it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    ) {
        templateItemId = parcel.readLong()
        itemOrder = parcel.readLong()
        width = parcel.readInt()
        height = parcel.readInt()
    }

    override fun toString(): String {
        return "\n" +
                "title : = $title\n" +
                "thumbimage : = $thumbimage\n" +
                "zipUrl : = $zipUrl\n" +
                "templateItemId : = $templateItemId\n" +
                "itemOrder : = $itemOrder\n" +
                "width : = $width\n" +
                "height : = $height\n"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(thumbimage)
        parcel.writeString(zipUrl)
        parcel.writeLong(templateItemId)
        // itemOrder must be non-null here, or the !! throws.
        parcel.writeLong(itemOrder!!)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateItem> {
        override fun createFromParcel(parcel: Parcel): TemplateItem {
            return TemplateItem(parcel)
        }

        override fun newArray(size: Int): Array<TemplateItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two items with the same title, thumbimage and zipUrl are equal even when their
     * templateItemId, itemOrder or size differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TemplateItem) return false
        if (title != other.title) return false
        if (thumbimage != other.thumbimage) return false
        if (zipUrl != other.zipUrl) return false
        return true
    }

    /**
     * Combines the same three fields as equals with factor 31, counting null as 0; a null title, a
     * thumbimage hash of 5 and a null zipUrl give (0*31+5)*31 = 155.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (thumbimage?.hashCode() ?: 0)
        result = 31 * result + (zipUrl?.hashCode() ?: 0)
        return result
    }


}
