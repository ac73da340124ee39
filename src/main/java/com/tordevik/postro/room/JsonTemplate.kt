/*
 * Gson wrapper for TemplatePackageData entries under data; the property is read-only, so Gson
 * fills it by reflection.
 */
package com.tordevik.postro.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JsonTemplate {
    @SerializedName("data")
    @Expose
    val data: List<TemplatePackageData>? = null
}
