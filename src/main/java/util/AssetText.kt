package util

import android.content.Context
import java.io.IOException

/**
 * The asset's whole text as UTF-8, or null when it can't be read.
 */
fun readAssetText(context: Context, fileName: String): String? {
    return try {
        context.assets.open(fileName).use { String(it.readBytes(), Charsets.UTF_8) }
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}
