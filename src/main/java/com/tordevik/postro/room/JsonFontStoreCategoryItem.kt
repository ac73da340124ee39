/*
 * Gson wrapper pairing meta with FontStoreCategoryItemData entries; every parameter defaults to
 * null, so Kotlin also generates a no-argument constructor.
 */
package com.tordevik.postro.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JsonFontStoreCategoryItem (@SerializedName("meta")
                                 @Expose
                                 var meta: JsonMeta? = null, @SerializedName("data")
                                 @Expose
                                 var data: List<FontStoreCategoryItemData>? = null)
