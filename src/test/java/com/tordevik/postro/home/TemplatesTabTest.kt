/*
 * Drives the home screen's templates tab under Robolectric: the bundled categories and templates,
 * opening a category, downloading a free template into the editor, reusing it offline, cancelling
 * a download, the upgrade offered for a paid template, the toolbar, and the order in which back
 * closes things. Each test gets a fresh home activity from start() and waits on asynchronous work
 * with until and settle. The private helpers open a category chip, press the toolbar's navigation
 * button and check the store-unavailable dialog. The download tests check the files in myCreation
 * and serverTemplates and the Room row together, so a change to where a template is unpacked or
 * recorded fails several tests at once.
 */
package com.tordevik.postro.home

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.template.adapter.TemplateCategoryAdapter
import app.template.adapter.TemplateMultiTypeAdapter
import app.template.adapter.TemplatePackageAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.lanrator.lib.constant.bean.template.MyTemplate
import com.paulomidia.R
import com.tordevik.postro.main.MainActivity
import com.tordevik.postro.offline
import com.tordevik.postro.main.canvas
import com.tordevik.postro.room.TemplateItem
import com.tordevik.postro.settings.SettingsActivity
import com.zipoapps.premiumhelper.PremiumHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TemplatesTabTest : HomeScreenTest() {

    /**
     * Looked up on each access, so it always reads the activity's current toolbar.
     */
    private val TemplateActivity.toolbar: Toolbar get() = findViewById(R.id.toolbar)

    /**
     * Opens the category chip at position. It waits until the chip list has items, lays that row
     * out, clicks the chip's own view and settles, so the grid has switched to the category's
     * adapter before it returns. A position with no holder makes the cast fail instead of clicking
     * nothing.
     */
    private fun TemplateActivity.openCategory(position: Int) {
        // takeIf turns an empty list into null so that until keeps waiting; the count itself is
        // not used.
        until { chips.adapter!!.itemCount.takeIf { it > 0 } }
        chips.row(position, 200)
        (chips.findViewHolderForAdapterPosition(position) as TemplateCategoryAdapter.CategoryViewHolder).binding.chip.performClick()
        settle()
    }

    /**
     * Clicks the first ImageButton child of the toolbar, where Toolbar keeps its navigation
     * button; first throws if there is none. What the press does depends on state: inside a
     * category it leaves the category, and on the home list it opens settings.
     */
    private fun TemplateActivity.navigation() =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()

    /** The upgrade path of the premium-helper stand-in: it tells a user without premium that no store answers. */
    private fun assertUpgradeOffered() {
        // Takes the most recent AlertDialog Robolectric recorded, so call it right after the
        // action that shows the dialog, before anything else shows one.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(context.getString(R.string.ph_store_unavailable), shadowOf(dialog).message)
    }

    @Test
    fun theTemplatesTabShowsTheBundledCategoriesAndTemplatesWithAProBadgeOnPaidOnes() {
        val home = start()
        // The count of two is awaited first; only then are both chip rows laid out and their
        // labels read.
        val names = until { (home.chips.adapter!!.itemCount == 2).takeIf { it } }.let {
            (0..1).map { (home.chips.row(it, 200).findViewById<TextView>(R.id.text_view_chip)).text.toString() }
        }
        assertEquals(listOf("Sale", "Event"), names)
        assertEquals(View.VISIBLE, home.chips.visibility)

        // Three bundled templates: row 0 is free and row 2 is paid, which later tests rely on when
        // they click rows by index.
        assertEquals(3, home.grid.adapter!!.itemCount)
        val paid = home.grid.row(2)
        until { (paid.findViewById<View>(R.id.imageViewProContainer).visibility == View.VISIBLE).takeIf { it } }
        assertNotNull(paid.findViewById<ImageView>(R.id.itemImage).drawable)
        val free = home.grid.row(0)
        // A free row must end with the badge GONE, not INVISIBLE, since the comparison is exact.
        until { (free.findViewById<View>(R.id.imageViewProContainer).visibility == View.GONE).takeIf { it } }
    }

    @Test
    fun aCategoryOpensWithItsTitleAndBackArrowPagesWithoutRepeatsAndBackLeavesIt() {
        val home = start()
        val appBar = home.findViewById<AppBarLayout>(R.id.app_bar_layout)
        // The end of the templates list: the scroll listener runs through (it lifts the app bar) and adds nothing.
        home.grid.row(0, 100)
        // 20,000 px is far beyond three rows, so the scroll always reaches the end of the list.
        home.grid.scrollBy(0, 20_000)
        assertEquals(50f, appBar.elevation)
        settle()
        assertEquals(3, home.grid.adapter!!.itemCount)

        // Category 0 is "Sale"; opening it swaps in a package adapter with two templates, puts the
        // title and a back arrow in the toolbar and hides the chips.
        home.openCategory(0)
        assertTrue(home.grid.adapter is TemplatePackageAdapter)
        assertEquals("Sale", home.toolbar.title)
        assertEquals(R.drawable.svg_back_arrow, shadowOf(home.toolbar.navigationIcon).createdFromResId)
        assertEquals(View.GONE, home.chips.visibility)
        assertEquals(2, home.grid.adapter!!.itemCount)
        home.grid.row(0, 100)
        // Reset to 0 so that the 50 asserted below can only come from this second scroll inside
        // the category.
        appBar.elevation = 0f
        home.grid.scrollBy(0, 20_000)
        assertEquals(50f, appBar.elevation)
        settle()
        // Still two after settling, so reaching the category's end pages in no repeated templates.
        assertEquals(2, home.grid.adapter!!.itemCount)

        home.onBackPressed()
        settle()
        assertTrue(home.grid.adapter is TemplateMultiTypeAdapter)
        assertEquals(context.getString(R.string.app_name), home.toolbar.title)
        assertEquals(View.VISIBLE, home.chips.visibility)
        assertFalse(home.isFinishing)
    }

    @Test
    fun aFreeTemplateIsDownloadedExtractedCopiedRecordedAndOpened() {
        val home = start()
        // Clicking a free template shows the loading overlay at once; once startedForResult
        // returns the editor intent the overlay must be hidden again.
        home.grid.row(0).performClick()
        assertEquals(View.VISIBLE, home.loading)
        val editor = home.startedForResult()
        assertEquals(MainActivity::class.java.name, editor.component!!.className)
        assertEquals(0, editor.getIntExtra("col", -1))
        // The template comes as a TemplateItem parcel under template_ITEM with col 0; the
        // class-less getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val item = editor.getParcelableExtra<TemplateItem>("template_ITEM")!!
        assertEquals("Red Sale", item.title)
        assertEquals(View.GONE, home.loading)

        // zipUrl is used as a folder name relative to myCreation, and that name begins with
        // red_sale_.
        val folder = File(myCreation, item.zipUrl!!)
        assertTrue(folder.name.startsWith("red_sale_"))
        // Exactly these three files, so any extra or missing file fails the set comparison.
        assertEquals(setOf("logo.json", "background.png", "thumb.png"), folder.list()!!.toSet())
        val logo = Gson().fromJson(File(folder, "logo.json").readText(), MyTemplate::class.java)
        val row = db { it.templateItemDao.getTemplatesInDescendingOrder() }.single()
        // The id inside logo.json must equal the Room row's id, which ties the folder to its
        // record.
        assertEquals(row.templateItemId, logo.getTemplateId().toLong())
        assertEquals(listOf(row.templateItemId, "Red Sale", item.zipUrl, "thumb.png"), listOf(item.templateItemId, row.title, row.zipUrl, row.thumbimage))
        // The zip is unpacked into serverTemplates/red_sale and then deleted; that unpacked folder
        // is what the offline test reuses.
        assertTrue(File(serverTemplates, "red_sale/logo.json").exists())
        assertFalse(File(serverTemplates, "red_sale.zip").exists())

        // the editor opens it with the template's own background image
        val canvas = Robolectric.buildActivity(MainActivity::class.java, editor).setup().get().canvas()
        // backgroundBitmap is a private field read by reflection, polled because it may still be
        // null when setup returns.
        val background = until { ReflectionHelpers.getField<Bitmap?>(canvas, "backgroundBitmap") }
        // Type 14 with the file name is the background of a downloaded template, and its bitmap
        // has the canvas's exact size.
        assertEquals(listOf(14, "background.png"), listOf(canvas.backgroundType1, canvas.backgroundImage1))
        assertEquals(listOf(canvas.width, canvas.height), listOf(background.width, background.height))
    }

    @Test
    fun offlineADownloadedTemplateIsReusedAndAnotherShowsTheNetworkError() {
        val home = start()
        // Copying the test data's unpacked red_sale folder into serverTemplates before going
        // offline makes row 0 count as downloaded, so it opens with no network.
        File("stubs/server/data/templates/zips/red_sale").copyRecursively(File(serverTemplates, "red_sale"))
        offline()
        home.grid.row(0).performClick()
        assertEquals(MainActivity::class.java.name, home.startedForResult().component!!.className)
        // Reusing the unpacked folder still records the design as one Room row.
        assertEquals(1, db { it.templateItemDao.getTemplatesInDescendingOrder() }.size)

        // Row 1 has no unpacked copy, so offline it shows the no-internet dialog and starts
        // nothing.
        home.grid.row(1).performClick()
        settle()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.warn_no_internet), dialog.text(android.R.id.message).text)
        assertNull(shadowOf(home).nextStartedActivityForResult)
    }

    @Test
    fun cancelStopsTheDownloadAndDeletesThePartialZip() {
        val home = start()
        home.grid.row(0).performClick()
        // The download starts; what it hands back to the main thread waits there.
        shadowOf(Looper.getMainLooper()).idle()
        val zip = File(serverTemplates, "red_sale.zip")
        // The zip is written off the main thread, so this polls the real file with real sleeps for
        // up to 10 seconds without advancing the looper; the assert below fails if nothing was
        // written in time.
        val end = System.currentTimeMillis() + 10_000
        while (zip.length() == 0L && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(zip.exists())
        // Cancel hides the overlay at once; the cleanup is checked only after settle.
        home.findViewById<View>(R.id.cancelDownload).performClick()
        assertEquals(View.GONE, home.loading)
        settle()
        assertFalse(zip.exists())
        assertFalse(File(serverTemplates, "red_sale").exists())
        assertNull(shadowOf(home).nextStartedActivityForResult)
        // A cancelled download also leaves no design folder in myCreation.
        assertEquals(0, myCreation.list()!!.size)
    }

    @Test
    fun aPaidTemplateOffersTheUpgradeUnlessTheUserHasPremium() {
        val home = start()
        // Without premium, the paid row 2 leads to the store-unavailable dialog, starts no editor
        // and leaves the overlay hidden.
        home.grid.row(2).performClick()
        settle()
        assertUpgradeOffered()
        assertNull(shadowOf(home).nextStartedActivityForResult)
        assertEquals(View.GONE, home.loading)

        // The flag is set on PremiumHelper itself, so the home started next sees premium: row 2
        // loses its badge and opens like a free template.
        PremiumHelper.purchased = true
        val premium = start()
        val paid = premium.grid.row(2)
        until { (paid.findViewById<View>(R.id.imageViewProContainer).visibility == View.GONE).takeIf { it } }
        paid.performClick()
        val item = premium.startedForResult().getParcelableExtra<TemplateItem>("template_ITEM")!!
        assertEquals("Gold Promo", item.title)
    }

    @Test
    fun theToolbarLeavesACategoryOrOpensSettingsAndTheStoreOffersTheUpgrade() {
        val home = start()
        // Inside category 1 the navigation button is a back arrow; one press returns to the home
        // list and starts no activity.
        home.openCategory(1)
        home.navigation()
        settle()
        assertTrue(home.grid.adapter is TemplateMultiTypeAdapter)
        assertNull(shadowOf(home).nextStartedActivity)

        // On the home list the same button opens SettingsActivity.
        home.navigation()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // The action_single_item menu entry leads to the same upgrade dialog as a paid template.
        home.onOptionsItemSelected(RoboMenuItem(R.id.action_single_item))
        assertUpgradeOffered()
    }

    @Test
    fun backClosesTheOverlayThenTheCategoryThenMyDesignsThenExits() {
        val home = start()
        // Row 0 starts a download under its overlay; after one idle, the first back closes the
        // overlay and no editor opens.
        home.grid.row(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.onBackPressed()
        assertEquals(View.GONE, home.loading)
        settle()
        assertNull(shadowOf(home).nextStartedActivityForResult)

        // Next, back leaves an open category.
        home.openCategory(0)
        home.onBackPressed()
        settle()
        assertTrue(home.grid.adapter is TemplateMultiTypeAdapter)

        // Then My designs: back returns to the templates list without finishing.
        home.findViewById<View>(R.id.text_view_my_design).performClick()
        settle()
        home.onBackPressed()
        settle()
        assertTrue(home.grid.adapter is TemplateMultiTypeAdapter)
        assertFalse(home.isFinishing)

        // From the plain templates list, back finishes the activity.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
