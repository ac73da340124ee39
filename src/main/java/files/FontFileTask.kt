package files

import android.content.Context
import app.util.CoroutineTask
import com.lanrator.lib.constant.app.StorageManager
import zip.ExtractListener
import java.io.File
import java.io.IOException

/**
 * Takes the TrueType and OpenType files found under an unpacked folder, copies each into the font
 * folder under its own name, and reports their paths. A file whose first bytes are not a font's,
 * or a folder holding none, is an error.
 */
class FontFileTask(context: Context, private val listener: ExtractListener) :
    CoroutineTask<String, Void, ArrayList<String>>() {

    private val fontDirectory = StorageManager.getFontDirectory(context)
    private var error: Exception? = null

    override fun doInBackground(vararg params: String): ArrayList<String> {
        val fonts = ArrayList<String>()
        try {
            File(params[0]).walkTopDown()
                .filter { it.isFile && it.extension.lowercase() in listOf("ttf", "otf") }
                .forEach { file ->
                    if (!isFont(file)) throw IOException("Not a font file: ${file.name}")
                    val target = File(fontDirectory, file.name)
                    file.copyTo(target, true)
                    fonts.add(target.path)
                }
            if (fonts.isEmpty()) throw IOException("No font files in ${params[0]}")
        } catch (e: Exception) {
            error = e
        }
        return fonts
    }

    override fun onPostExecute(result: ArrayList<String>?) {
        val e = error
        if (e != null || result == null) listener.onError(e ?: IOException("No result"))
        else listener.onFilesExtracted(result)
    }

    /** TrueType (00 01 00 00 or "true"), OpenType ("OTTO") and collections ("ttcf"). */
    private fun isFont(file: File): Boolean {
        val head = ByteArray(4)
        val read = file.inputStream().use { it.read(head) }
        if (read < 4) return false
        val tag = String(head, Charsets.ISO_8859_1)
        return tag == "\u0000\u0001\u0000\u0000" || tag == "true" || tag == "OTTO" || tag == "ttcf"
    }
}
