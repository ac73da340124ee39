/*
 * Gson model that pairs a font title with its font name. The typeface field carries Room's
 * @Ignore, has no Gson annotations, and defaults to null.
 */
package com.tordevik.postro.room

import android.graphics.Typeface

import androidx.room.Ignore

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FontItems (
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("fontName")
    var fontName: String,
    @Ignore
    var typeface: Typeface? = null
)
