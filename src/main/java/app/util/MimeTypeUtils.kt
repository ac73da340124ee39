package app.util

import android.webkit.MimeTypeMap

object MimeTypeUtils {
    /**
     * The file extension for a Content-Type value such as "image/png; charset=..." ("png"), or null
     * when the type is unknown.
     */
    fun getExtension(contentType: String): String? =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType.substringBefore(';').trim())
}
