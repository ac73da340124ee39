/*
 * Calls onTemplateSelected directly with unpaid package data served from a temporary host. Each
 * failure must end in a toast, with no editor started and no row written. A second test buys
 * premium while the screen is open and checks that a paid template opens on resume.
 */
package com.tordevik.postro.home

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.paulomidia.R
import com.tordevik.postro.room.TemplateItem
import com.tordevik.postro.room.TemplatePackageData
import com.zipoapps.premiumhelper.PremiumHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files

/** What opening a template rests on: failed downloads and archives, and premium bought while the screen is up. */
@RunWith(RobolectricTestRunner::class)
class OpenTemplateRulesTest : HomeScreenTest() {

    @After
    fun homeHost() {
        // The first test points the app at its temporary host. Clearing the property keeps later
        // tests from using it.
        System.clearProperty("postro.base_url")
    }

    /**
     * Every call builds an unpaid package whose zip sits under templates/zips on the host.
     */
    private fun free(zip: String) = TemplatePackageData(title = zip, isPaid = 0, zipUrl = "templates/zips/$zip")

    /** The template ends in a toast that [says], with the overlay gone and no editor started. */
    private fun TemplateActivity.endsIn(says: (String) -> Boolean) {
        // Waits for a toast that says matches, then checks that the overlay is gone, no editor
        // started and no template rows exist.
        until { ShadowToast.getTextOfLatestToast()?.takeIf(says) }
        settle()
        assertEquals(View.GONE, loading)
        assertNull(shadowOf(this).nextStartedActivityForResult)
        assertEquals(0, rows())
    }

    private fun rows() = db { it.templateItemDao.getTemplatesInDescendingOrder() }.size

    @Test
    fun aMissingZipAnArchiveNeitherExtractorReadsAndAFolderWithoutLogoJsonEachTellTheUser() {
        val root = Files.createTempDirectory("host").toFile()
        File(root, "templates/zips").mkdirs()
        // The host has only this file, which is not an archive. A request for missing.zip fails
        // with the FileNotFoundException text that the first check matches.
        File(root, "templates/zips/broken.zip").writeText("not a zip")
        val port = ServerSocket(0).use { it.localPort }
        val host = ContentServer.start(port, root)
        System.setProperty("postro.base_url", "http://127.0.0.1:$port/")
        try {
            val home = start()
            home.onTemplateSelected(free("missing.zip"))
            home.endsIn { it.startsWith("java.io.FileNotFoundException") && it.endsWith("missing.zip") }
            assertFalse(File(serverTemplates, "missing.zip").exists())

            home.onTemplateSelected(free("broken.zip"))
            home.endsIn { it == context.getString(R.string.txt_template_download_error) }

            // A bare folder already under server templates, with no logo.json, gives
            // template_download_error.
            File(serverTemplates, "bare").mkdirs()
            home.onTemplateSelected(free("bare.zip"))
            home.endsIn { it == context.getString(R.string.template_download_error) }
        } finally {
            // Runs even when an assertion fails, so the host and its temporary files never outlive
            // the test.
            host.stop()
            root.deleteRecursively()
        }
    }

    @Test
    fun premiumBoughtWhileTheScreenIsUpUnlocksPaidTemplatesAndHidesTheStore() {
        val controller = startHome()
        val home = controller.get()
        // The flag changes after start. The pause and resume make the screen read it again, so row
        // 2 opens the paid "Gold Promo" template and the store menu item is hidden.
        PremiumHelper.purchased = true
        controller.pause().resume()
        home.grid.row(2).performClick()
        @Suppress("DEPRECATION")
        assertEquals("Gold Promo", home.startedForResult().getParcelableExtra<TemplateItem>("template_ITEM")!!.title)
        assertFalse(home.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_single_item).isVisible)
    }
}
