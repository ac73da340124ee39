/*
 * Lets Room keep a List of FontItems in one text column by writing it as a JSON array with Gson
 * and parsing it back on read.
 */
package com.tordevik.postro.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FontTemplateConverter {

    private val gson = Gson()

    @TypeConverter
    fun ListToString(someObjects: List<FontItems>): String {

        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds FontItems objects rather than generic maps.
        val type = object : TypeToken<List<FontItems>>() {}.type
        return gson.toJson(someObjects, type)
    }

    @TypeConverter
    fun stringToList(data: String?): List<FontItems> {

        // A null column reads back as an empty list instead of null.
        if (data == null) {
            return emptyList()
        }

        val type = object : TypeToken<List<FontItems>>() {}.type
        return gson.fromJson(data, type)
    }
}
