package downloader

import android.app.Activity
import android.os.Looper
import app.download.listener.DownloadListener2
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest {

    private val dir = Files.createTempDirectory("downloads").toFile()
    private val body = ByteArray(4096) { it.toByte() }
    private val released = CountDownLatch(1)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/t/red_sale.zip") { exchange ->
            exchange.responseHeaders.add("Content-Type", "application/zip")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // Sends half the body, then waits until the test lets it go.
        createContext("/t/slow.zip") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body, 0, 2048)
            exchange.responseBody.flush()
            released.await(10, TimeUnit.SECONDS)
            exchange.close()
        }
        start()
    }
    private val events = mutableListOf<String>()
    private var file: File? = null
    private val listener = object : DownloadListener2 {
        override fun onStart() { events += "start" }
        override fun onProgressUpdate(percentage: Int, downloaded: Int, total: Int) {}
        override fun onCompleted(file: File?) { this@FileDownloaderTest.file = file; events += "completed" }
        override fun onCancel() { events += "cancel" }
        override fun onFailure(error: String) { events += "failure" }
    }

    @After
    fun stop() {
        released.countDown()
        server.stop(0)
        dir.deleteRecursively()
    }

    private fun download(name: String) = FileDownloader.TemplateDownloaderBuilder(
        Robolectric.buildActivity(Activity::class.java).get(),
        "http://127.0.0.1:${server.address.port}/t/$name"
    ).setDestination(dir.path).setListener(listener).build()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theBuiltDownloaderFetchesTheUrlIntoTheDestination() {
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("zip", "application/zip")
        download("red_sale.zip").start()
        idleUntil { events.size == 2 }

        assertEquals(listOf("start", "completed"), events)
        assertEquals(File(dir, "red_sale.zip"), file)
        assertArrayEquals(body, file!!.readBytes())
    }

    @Test
    fun cancelReportsOnCancelAndNothingElse() {
        val downloader = download("slow.zip")
        downloader.start()
        idleUntil { events.isNotEmpty() }
        downloader.cancel()
        released.countDown()
        val settled = System.currentTimeMillis() + 500
        idleUntil { System.currentTimeMillis() > settled }

        assertEquals(listOf("start", "cancel"), events)
    }
}
