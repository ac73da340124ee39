package com.tordevik.postro.room

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Stores a package's meta block as one JSON text column; a null column reads back as null.
 */
class MetaDataFactory {

    private val gson = Gson()

    @TypeConverter
    fun metaToString(meta: JsonMeta?): String? {
        return meta?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun stringToMeta(data: String?): JsonMeta? {
        return data?.let { gson.fromJson(it, JsonMeta::class.java) }
    }
}
