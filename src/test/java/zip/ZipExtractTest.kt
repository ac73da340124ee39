/*
 * Builds small zip files in a temp folder and runs extractZip and the Application extension
 * extractZipAlternative on them. Each test waits on the main looper for the ZipExtractCallback to
 * set result, then checks the unpacked files or the error's retry flag.
 */
package zip

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ZipExtractTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own folder, which clean
     * removes afterwards.
     */
    private val dir = Files.createTempDirectory("zips").toFile()

    /** What the callback got: "success <path> <name>" or "error <retry>". */
    private var result: String? = null

    private val callback = object : ZipExtractCallback {
        override fun onSuccess(folderPath: String, fileName: String) {
            result = "success $folderPath $fileName"
        }

        override fun onError(throwable: Throwable, retry: Boolean) {
            result = "error $retry"
        }
    }

    @After
    fun clean() {
        dir.deleteRecursively()
    }

    private fun zip(name: String, vararg entries: Pair<String, String>) = File(dir, name).also { file ->
        ZipOutputStream(file.outputStream()).use { out ->
            for ((entry, text) in entries) {
                out.putNextEntry(ZipEntry(entry))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
    }

    /**
     * Idles the main looper every 10 ms so callbacks posted there run; after 10 s it stops and
     * returns whatever result holds, possibly null.
     */
    private fun await(): String? {
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun bothExtractorsUnpackIntoTheFolderNamedAfterTheArchive() {
        // Holds a top-level entry and one in a subfolder; the expected output folder sits beside
        // the archive, named after it without ".zip".
        val archive = zip("gold_promo.zip", "logo.json" to "{}", "images/b.png" to "png")
        val folder = File(dir, "gold_promo")

        extractZip(archive, callback)
        assertEquals("success ${folder.path} gold_promo", await())
        assertEquals("{}", File(folder, "logo.json").readText())
        assertEquals("png", File(folder, "images/b.png").readText())

        // Removing the output and clearing result keeps the second extractor from passing on the
        // first one's work.
        folder.deleteRecursively()
        result = null
        RuntimeEnvironment.getApplication().extractZipAlternative(archive, callback, false)
        assertEquals("success ${folder.path} gold_promo", await())
        assertEquals("png", File(folder, "images/b.png").readText())
    }

    @Test
    fun anArchiveThatIsNoZipFailsInBothAndTheAlternativeReportsItsCallersRetry() {
        // Plain text under a .zip name, so opening it as an archive fails.
        val notZip = File(dir, "broken.zip").apply { writeText("<html>not found</html>") }

        extractZip(notZip, callback)
        assertEquals("error true", await())

        result = null
        // The retry flag reported here is expected to match the false passed in.
        RuntimeEnvironment.getApplication().extractZipAlternative(notZip, callback, false)
        assertEquals("error false", await())
    }
}
