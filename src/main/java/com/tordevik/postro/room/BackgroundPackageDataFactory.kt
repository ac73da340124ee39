package com.tordevik.postro.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a package's background items as one JSON text column; a null column reads back as null.
 */
class BackgroundPackageDataFactory {

    private val gson = Gson()

    @TypeConverter
    fun listToString(items: List<BackgroundItem>?): String? {
        return items?.let { gson.toJson(it, object : TypeToken<List<BackgroundItem>>() {}.type) }
    }

    @TypeConverter
    fun stringToList(data: String?): List<BackgroundItem>? {
        return data?.let { gson.fromJson(it, object : TypeToken<List<BackgroundItem>>() {}.type) }
    }
}
