package com.tordevik.postro.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "BackgroundPackage")
@TypeConverters(BackgroundPackageDataFactory::class, MetaDataFactory:: class)
data class BackgroundPackage(
    @Expose
    @SerializedName("meta")
    var meta: JsonMeta? = null,
    @Expose
    @SerializedName("data")
    var data: List<BackgroundItem>? = null
) {
    /**
     * Kept out of the constructor, so parsed packages carry 0, which Room's autoGenerate treats as
     * unset and replaces on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var backgroundPackageId: Int = 0
}
