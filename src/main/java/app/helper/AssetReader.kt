package app.helper

import android.content.Context
import androidx.annotation.RawRes
import com.google.gson.JsonParser

/**
 * Reads the JSON lists bundled in res/raw and tells whether a cached list is usable.
 */
object AssetReader {

    /** True for a JSON object or array; null, blank or broken text is not valid. */
    fun isValid(json: String?): Boolean {
        if (json.isNullOrBlank()) return false
        return try {
            JsonParser.parseString(json).let { it.isJsonObject || it.isJsonArray }
        } catch (e: RuntimeException) {
            false
        }
    }

    fun readRaw(context: Context, @RawRes id: Int): String =
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }
}
