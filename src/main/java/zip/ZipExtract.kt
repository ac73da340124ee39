/*
 * Two ways to unpack an archive into a sibling folder named after it, each on a new thread with
 * its result posted to the main thread. extractZip reads entries through ZipFile.
 * extractZipAlternative streams them with ZipInputStream and fails when it reads none. Both hand
 * every entry to unpack, which refuses paths outside the folder and creates directories as needed.
 */
package zip

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

/**
 * Unpacks the archive through its central directory on a worker thread, into the folder named
 * after it beside it.
 */
fun extractZip(zipFile: File, callback: ZipExtractCallback) {
    // For /dl/fonts.zip the folder is /dl/fonts; a file already there with an entry's name is
    // overwritten.
    val folder = File(zipFile.parentFile, zipFile.nameWithoutExtension)
    val main = Handler(Looper.getMainLooper())
    thread {
        try {
            ZipFile(zipFile).use { zip ->
                for (entry in zip.entries()) {
                    zip.getInputStream(entry).use { unpack(folder, entry, it) }
                }
            }
            main.post { callback.onSuccess(folder.path, folder.name) }
        } catch (e: Exception) {
            // A ZipException means java.util.zip could not read the archive, so retry is true only
            // then. An IOException from unpack or from a write gives false.
            main.post { callback.onError(e, e is ZipException) }
        }
    }
}

/**
 * Unpacks the archive by reading its entries in order from the start, for archives whose
 * central directory [extractZip] could not use. A failure reports [retry] to the callback.
 */
fun Context.extractZipAlternative(zipFile: File, callback: ZipExtractCallback, retry: Boolean) {
    val folder = File(zipFile.parentFile, zipFile.nameWithoutExtension)
    val main = ContextCompat.getMainExecutor(this)
    thread {
        try {
            var count = 0
            ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    unpack(folder, entry, zip)
                    count++
                    entry = zip.nextEntry
                }
            }
            // ZipInputStream returns no entries, rather than throwing, on data it does not
            // recognise as an archive, so an empty read is turned into a failure here.
            if (count == 0) throw ZipException("No entries in ${zipFile.name}")
            main.execute { callback.onSuccess(folder.path, folder.name) }
        } catch (e: Exception) {
            // Passes the caller's retry flag on unchanged, whatever the exception was.
            main.execute { callback.onError(e, retry) }
        }
    }
}

private fun unpack(folder: File, entry: ZipEntry, input: InputStream) {
    // Canonical paths resolve .. segments and links, so an entry named ../x.ttf resolves beside
    // the folder and is refused. The separator suffix stops a sibling such as fonts2 from passing
    // as inside fonts.
    val target = File(folder, entry.name)
    val root = folder.canonicalFile
    val resolved = target.canonicalFile
    if (resolved != root && !resolved.path.startsWith(root.path + File.separator)) {
        throw IOException("Entry is outside the target folder: ${entry.name}")
    }
    if (entry.isDirectory) {
        target.mkdirs()
    } else {
        // An archive may list files without their directory entries, so parent folders are made
        // before each file is written.
        target.parentFile?.mkdirs()
        target.outputStream().use { input.copyTo(it) }
    }
}
