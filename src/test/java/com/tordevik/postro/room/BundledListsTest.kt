/*
 * Reads each bundled JSON list from res/raw, checks it with AssetReader and parses it with Gson,
 * then requests every image and archive path it names from a local content server. The server is
 * started once before the class's test and stopped after it. Every path must answer with status
 * 200, and each template archive must also hold an entry named logo.json.
 */
package com.tordevik.postro.room

import com.tordevik.postro.startContentServer
import android.content.Context
import app.helper.AppConfig
import app.helper.AssetReader
import com.google.gson.Gson
import com.paulomidia.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ContentServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/** The lists bundled in res/raw parse into the screens' models and name files the content host holds. */
@RunWith(RobolectricTestRunner::class)
class BundledListsTest {
    private val context = RuntimeEnvironment.getApplication() as Context

    /**
     * The validity assertion runs before Gson, so a malformed list fails here rather than inside
     * parsing.
     */
    private fun <T> read(id: Int, type: Class<T>): T {
        val json = AssetReader.readRaw(context, id)
        assertTrue(AssetReader.isValid(json))
        return Gson().fromJson(json, type)
    }

    private fun fetch(path: String?): ByteArray {
        // The path is appended to AppConfig.baseUrl() as plain text; by Kotlin string
        // concatenation a null path becomes the text "null".
        val connection = URL(AppConfig.baseUrl() + path).openConnection() as HttpURLConnection
        // The path is the assertion message, so a failure names the file that was not served; any
        // status other than 200 fails.
        assertEquals(path, 200, connection.responseCode)
        return connection.inputStream.use { it.readBytes() }
    }

    @Test
    fun everyListedFileIsServed() {
        // Top-level templates and those nested in every category are joined into one list; a list
        // whose data is null throws at the !! rather than being skipped.
        val templates = read(R.raw.templates, JsonTemplate::class.java).data!! +
            read(R.raw.template_categories, JsonTemplateCategory::class.java).data!!.flatMap { it.data!! }
        for (template in templates) {
            fetch(template.imageUrl)
            // generateSequence stops at the first null entry, and any stops at the first
            // logo.json, so the archive is read only as far as needed.
            ZipInputStream(fetch(template.zipUrl).inputStream()).use { zip ->
                assertTrue(template.zipUrl, generateSequence { zip.nextEntry }.any { it.name == "logo.json" })
            }
        }
        read(R.raw.backgrounds, BackgroundPackage::class.java).data!!.forEach {
            fetch(it.thumbImage); fetch(it.originalImage)
        }
        read(R.raw.graphics, JsonGraphicsPackage::class.java).data!!.forEach { pack ->
            fetch(pack.thumb)
            pack.data!!.forEach { fetch(it.thumbImage); fetch(it.originalImage) }
        }
        read(R.raw.fonts, JsonFontStoreCategory::class.java).data!!.forEach { category ->
            fetch(category.thumb)
            // Each font item contributes its thumbnail and its archive.
            category.data!!.forEach { fetch(it.thumbimage); fetch(it.zipUrl) }
        }
    }

    companion object {
        private var server: ContentServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = startContentServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server!!.stop()
    }
}
