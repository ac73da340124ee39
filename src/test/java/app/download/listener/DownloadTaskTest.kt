/*
 * Runs DownloadTask against a local HttpServer on a free port and records the listener's
 * callbacks. The server answers /files/photo.bin with a 100000-byte body, an image/png type and a
 * Content-Disposition name that has a directory part, and answers any other path under /files/
 * with 404. The tests show the saved name keeps only the base name with the type's extension, and
 * that a 404 reaches onFailure naming FileNotFoundException.
 */
package app.download.listener

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadTaskTest {

    private lateinit var server: HttpServer
    private lateinit var dir: File
    /**
     * 251 is prime, so the byte pattern does not repeat in step with power-of-two buffer sizes,
     * and a chunk written at the wrong offset fails the byte comparison.
     */
    private val body = ByteArray(100_000) { (it % 251).toByte() }

    private class Recorder : DownloadListener2 {
        val events = mutableListOf<String>()
        var file: File? = null
        var error: String? = null
        /**
         * Stays -1 until progress arrives, so a task that never reports progress fails the check
         * for 100.
         */
        var lastPercentage = -1
        /**
         * Set by either final callback, which ends the wait in run.
         */
        var done = false

        override fun onCompleted(file: File?) { this.file = file; events += "completed"; done = true }
        override fun onStart() { events += "start" }
        override fun onProgressUpdate(percentage: Int, downloaded: Int, total: Int) { lastPercentage = percentage }
        override fun onCancel() { events += "cancel" }
        override fun onFailure(error: String) { this.error = error; events += "failure"; done = true }
    }

    @Before
    fun startServer() {
        dir = Files.createTempDirectory("downloads").toFile()
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/files/") { exchange ->
            if (exchange.requestURI.path == "/files/photo.bin") {
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.responseHeaders.add("Content-Disposition", "attachment; filename=\"dir/summer.jpeg\"")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            } else {
                // A length of -1 sends no body, and closing the exchange ends the response.
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        dir.deleteRecursively()
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    private fun run(task: DownloadTask, listener: Recorder) {
        // Callbacks that reach the main looper only run when Robolectric idles it. The loop
        // therefore idles it every 10 ms until a final callback arrives or 10 seconds pass, and a
        // timeout then shows up as failed assertions.
        task.execute()
        val end = System.currentTimeMillis() + 10_000
        while (!listener.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun downloadsTheBodyUnderTheServersNameAndTheTypesExtension() {
        val listener = Recorder()
        val context = WeakReference<android.content.Context>(RuntimeEnvironment.getApplication())
        // With the last two arguments null, the saved file takes its name from the response.
        run(DownloadTask(url("/files/photo.bin"), context, dir.path, 5000, listener, null, null, null), listener)

        assertEquals(listOf("start", "completed"), listener.events)
        assertEquals(100, listener.lastPercentage)
        val file = listener.file
        assertNotNull(file)
        // dir/summer.jpeg becomes summer.png: the directory part is dropped, and the image/png
        // type replaces the .jpeg extension.
        assertEquals(File(dir, "summer.png"), file)
        assertArrayEquals(body, file!!.readBytes())
    }

    @Test
    fun aMissingFileIsReportedAsAFailure() {
        val listener = Recorder()
        val context = WeakReference<android.content.Context>(RuntimeEnvironment.getApplication())
        run(DownloadTask(url("/files/none.bin"), context, dir.path, 5000, listener, null, "none", "bin"), listener)

        // No completion comes between start and failure.
        assertEquals(listOf("start", "failure"), listener.events)
        assertNull(listener.file)
        // The error text is also the assertion message, so a failing run shows it.
        assertTrue(listener.error!!, listener.error!!.contains("FileNotFoundException"))
    }
}
