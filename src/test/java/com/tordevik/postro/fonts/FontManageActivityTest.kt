/*
 * Tests the font manager against a private content server and the Room font table. setUp copies
 * the stub font data into a temp directory and adds fonts/zips/bad holding a Bad.ttf that is not a
 * font, plus a corrupt.zip that is not a zip. It serves that directory on a free port, records the
 * URL in the postro.base_url system property, and empties the font table; tearDown undoes these
 * steps. Room work runs on its own thread through db, while idleUntil advances the main looper in
 * small steps until a condition holds. Tests cover the installed list (selection, reorder, hiding,
 * deletion), store downloads and imports of picked files.
 */
package com.tordevik.postro.fonts

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.fonts.adapter.FontManagerAdapter
import app.preferences.Preferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanrator.lib.constant.app.StorageManager
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.paulomidia.R
import com.tordevik.postro.room.FontItems
import com.tordevik.postro.room.Fonts
import com.tordevik.postro.room.TemplateDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.tordevik.postro.offline
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import android.content.Intent
import android.net.Uri
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.net.ServerSocket
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FontManageActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own temp root for the
     * server.
     */
    private val root = Files.createTempDirectory("content").toFile()
    private lateinit var server: ContentServer
    private lateinit var fontDir: String

    @Before
    fun setUp() {
        File("stubs/server/data/fonts").copyRecursively(File(root, "fonts"))
        File(root, "fonts/zips/bad").mkdirs()
        File(root, "fonts/zips/bad/Bad.ttf").writeText("not a font")
        File(root, "fonts/zips/corrupt.zip").writeText("not a zip")
        // Binding port 0 lets the system pick a free port; the socket is closed right away so the
        // server can take the port.
        val port = ServerSocket(0).use { it.localPort }
        server = ContentServer.start(port, root)
        System.setProperty("postro.base_url", "http://127.0.0.1:$port/")
        Preferences.init(context)
        // ImageLoader is set up before any activity is built; tearDown destroys it so the next
        // test can init it again.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context))
        // Resolved once; custom font files are written here, and result paths are compared against
        // it.
        fontDir = StorageManager.getFontDirectory(context)!!
        // Empties the font table so each test starts with no installed fonts.
        db { it.getFontDao().deleteAll() }
    }

    @After
    fun tearDown() {
        server.stop()
        root.deleteRecursively()
        ImageLoader.getInstance().destroy()
        // Cleared last, so no later test reads this test's URL.
        System.clearProperty("postro.base_url")
    }

    /** Room refuses the main thread, which is the test's. */
    private fun <T> db(block: (TemplateDatabase) -> T): T {
        var result: T? = null
        // join blocks the test thread until the block ends, which also makes the write to result
        // visible to it.
        Thread { result = block(TemplateDatabase.getDatabase(context)!!) }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Unlike awaitMain, this moves the looper clock ahead 100 ms per round, so delayed posts run
     * too. It returns quietly after ten seconds and leaves the failure to the caller's assertions.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * Builds a font row with one item of the given title and file; custom rows are looked up in
     * fontDir, built-in ones in android_fonts/.
     */
    private fun font(custom: Boolean, order: Int, title: String, file: String) =
        Fonts(custom, order, true, false).apply { items = listOf(FontItems(title, file)) }

    /** Two built-in fonts and a custom one, and the manager showing them. */
    private fun startWithThreeFonts(): FontManageActivity {
        // The custom font needs a file in fontDir so the delete test can see it removed; the
        // content is not a real font.
        File(fontDir, "mine.ttf").writeText("font")
        db {
            // Cleared again here, because a test may call this twice, as the first test does.
            it.getFontDao().deleteAll()
            it.getFontDao().insert(font(false, 0, "Arvo", "Arvo-Regular.ttf"))
            it.getFontDao().insert(font(false, 1, "Carrois", "CarroisGothicSC-Regular.ttf"))
            it.getFontDao().insert(font(true, 2, "Mine", "mine.ttf"))
        }
        val activity = Robolectric.buildActivity(FontManageActivity::class.java).setup().get()
        // The list fills from the database off the main thread, so the looper runs until all three
        // rows are bound.
        idleUntil { installed(activity).adapter!!.itemCount == 3 }
        return activity
    }

    private fun installed(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    private fun RecyclerView.holder(position: Int): RecyclerView.ViewHolder {
        // RecyclerView creates holders only for laid-out rows. measure(0, 0) passes UNSPECIFIED
        // specs, and the tall 1080 x 6000 layout gives every row used here a holder.
        measure(0, 0)
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(position)!!
    }

    /**
     * Each installed row holds a nested RecyclerView of its items, reached through the binding.
     */
    private fun row(activity: Activity, position: Int) =
        (installed(activity).holder(position) as FontManagerAdapter.FontManagerViewHolder).binding

    /**
     * Gives the first item's title of each font, in the order getAll returns them.
     */
    private fun titles() = db { dao -> dao.getFontDao().getAll().map { it.items!![0].title } }

    @Test
    fun tappingAnInstalledFontReturnsItsNameFolderAndKind() {
        val activity = startWithThreeFonts()
        assertTrue(installed(activity).isShown)
        // Row 1 is Carrois; the tap is on its only item.
        row(activity, 1).recyclerView.holder(0).itemView.performClick()

        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("CarroisGothicSC-Regular.ttf", result.getStringExtra("param_font_name"))
        // Built-in fonts report the folder android_fonts/ and custom ones report fontDir, as the
        // second half checks.
        assertEquals("android_fonts/", result.getStringExtra("param_font_path"))
        assertFalse(result.getBooleanExtra("param_font_custom", true))
        // Picking a font without editing the list does not mark it as changed.
        assertFalse(result.hasExtra("is_changed"))

        val again = startWithThreeFonts()
        row(again, 2).recyclerView.holder(0).itemView.performClick()
        assertTrue(shadowOf(again).resultIntent.getBooleanExtra("param_font_custom", false))
        assertEquals(fontDir, shadowOf(again).resultIntent.getStringExtra("param_font_path"))
    }

    @Test
    fun reorderAndVisibilityAreKeptAndTheEditorIsTold() {
        val activity = startWithThreeFonts()
        val drag = row(activity, 0).imageViewDrag
        // The down event goes to the drag handle first; the adapter is then given the move from 0
        // to 1 directly, as a drag would deliver it.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        (installed(activity).adapter as FontManagerAdapter).onItemMoved(0, 1)
        // After the move, row 2 is still Mine; hiding it leaves two visible fonts, which the wait
        // checks in the database.
        row(activity, 2).imageViewVisibility.performClick()
        idleUntil { db { it.getFontDao().findByVisible().size } == 2 }

        activity.onBackPressed()
        idleUntil { activity.isFinishing }
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("is_changed", false))
        // The stored order follows the move, and orderBy is renumbered 0 to 2.
        assertEquals(listOf("Carrois", "Arvo", "Mine"), titles())
        assertEquals(listOf(0, 1, 2), db { dao -> dao.getFontDao().getAll().map { it.orderBy } })
        assertEquals(listOf("Carrois", "Arvo"), db { dao -> dao.getFontDao().findByVisible().map { it.items!![0].title } })
    }

    @Test
    fun deletingACustomFontRemovesItsRowAndFile() {
        val activity = startWithThreeFonts()
        // Built-in rows keep the delete button INVISIBLE.
        assertEquals(View.INVISIBLE, row(activity, 0).imageViewDelete.visibility)
        // Deleting asks first; the positive button of the latest dialog confirms.
        row(activity, 2).imageViewDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The file is removed in the background, so the wait polls the disk.
        idleUntil { !File(fontDir, "mine.ttf").exists() }
        assertFalse(File(fontDir, "mine.ttf").exists())
        assertEquals(listOf("Arvo", "Carrois"), titles())
    }

    private fun openStoreCategory(activity: FontManageActivity) {
        // Selecting the store tab loads the categories. The first one is opened, and after idling,
        // the same list shows its fonts.
        activity.findViewById<BottomNavigationView>(R.id.bottom_font_menu).selectedItemId = R.id.menu_store_fonts
        idleUntil { store(activity).adapter!!.itemCount > 0 }
        store(activity).holder(0).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun store(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerViewFontStore)

    @Test
    fun aStoreFontIsDownloadedInstalledAndThenSeenAsInstalled() {
        val activity = Robolectric.buildActivity(FontManageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        openStoreCategory(activity)
        store(activity).holder(0).itemView.performClick()
        // The install toast marks the end of download, unpacking and saving.
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.txt_install_fonts) }

        val rows = db { it.getFontDao().getAll() }
        assertEquals(1, rows.size)
        // The row takes the store entry's name, counts as custom, and keeps the file name from the
        // served archive.
        assertEquals("Arvo Italic", rows[0].packageName)
        assertTrue(rows[0].custom)
        assertEquals("101_Arvo-Italic.ttf", rows[0].items!![0].fontName)
        assertTrue(File(fontDir, "101_Arvo-Italic.ttf").length() > 0)
        // The installed list shows the new row without the activity being restarted.
        assertEquals(1, installed(activity).adapter!!.itemCount)

        openStoreCategory(activity)
        store(activity).holder(0).itemView.performClick()
        // A second tap on the same font names it as already installed and adds no row.
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.already_installed, "Arvo Italic") }
        assertEquals(1, db { it.getFontDao().getAll().size })
    }

    @Test
    fun offlineAStoreFontOrCategoryTapSaysSoAndLeavesNoOverlay() {
        val activity = Robolectric.buildActivity(FontManageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        openStoreCategory(activity)
        // Taken offline only after the store has loaded, so only the taps below meet no network.
        offline()
        val loading = activity.findViewById<View>(R.id.loading)
        // Gives the text of the latest dialog's message, or null when no dialog has one.
        fun told() = (ShadowDialog.getLatestDialog() as AlertDialog?)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

        store(activity).holder(0).itemView.performClick()
        idleUntil { told() == activity.getString(R.string.warn_no_internet) }
        // Offline, the tap shows the no-internet dialog, and the overlay stays hidden.
        assertEquals(View.GONE, loading.visibility)

        ShadowDialog.getLatestDialog().dismiss()
        // Back is expected to return from the fonts to the categories, so the next tap is on a
        // category.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        store(activity).holder(0).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, loading.visibility)
        assertEquals(activity.getString(R.string.warn_no_internet), told())
    }

    @Test
    fun paidBadAndMissingStoreFontsInstallNothing() {
        // Replaces the stored store catalogue with one category of four fonts: a paid one, a zip
        // the server lacks, the bad folder, and the corrupt file.
        Preferences.getInstance().edit().putString(
            "fonts",
            """{"data":[{"id":1,"name":"Test","thumb":"fonts/categories/1.png","data":[
               {"id":1,"name":"Paid","isPaid":1,"thumbimage":"fonts/thumbs/101.png","zip_url":"fonts/zips/arvo_italic.zip"},
               {"id":2,"name":"Missing","isPaid":0,"thumbimage":"fonts/thumbs/101.png","zip_url":"fonts/zips/missing.zip"},
               {"id":3,"name":"Bad","isPaid":0,"thumbimage":"fonts/thumbs/101.png","zip_url":"fonts/zips/bad.zip"},
               {"id":4,"name":"Corrupt","isPaid":0,"thumbimage":"fonts/thumbs/101.png","zip_url":"fonts/zips/corrupt.zip"}]}]}"""
        ).commit()
        val activity = Robolectric.buildActivity(FontManageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        openStoreCategory(activity)
        val loading = activity.findViewById<View>(R.id.loading)

        // A paid font, for a user without premium, is not fetched.
        store(activity).holder(0).itemView.performClick()
        // idleFor moves the looper half a second ahead; no toast at all means the paid font was
        // neither fetched nor failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(ShadowToast.getLatestToast())

        store(activity).holder(1).itemView.performClick()
        // A zip the server does not have gives the download error.
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.txt_font_download_error) }
        assertEquals(activity.getString(R.string.txt_font_download_error), ShadowToast.getTextOfLatestToast())

        for (position in 2..3) {
            store(activity).holder(position).itemView.performClick()
            // Waiting for VISIBLE and then GONE makes sure the overlay was shown before the check
            // that it is gone again.
            idleUntil { loading.visibility == View.VISIBLE }
            idleUntil { loading.visibility == View.GONE }
            assertEquals(View.GONE, loading.visibility)
            assertEquals(activity.getString(R.string.problem_to_extract_font), ShadowToast.getTextOfLatestToast())
        }
        // Nothing from the bad archive reaches fontDir or the table.
        assertFalse(File(fontDir, "Bad.ttf").exists())
        assertEquals(0, db { it.getFontDao().getAll().size })
    }

    @Test
    fun importedFontFilesAndArchivesAreInstalledOnce() {
        val font = File("stubs/server/data/fonts/zips/arvo_italic/101_Arvo-Italic.ttf").readBytes()
        val single = File(root, "MyFont.ttf").apply { writeBytes(font) }
        val archive = File(root, "pack.zip")
        // The same font bytes are imported twice, once as a plain file and once as Other.ttf
        // inside a zip.
        ZipOutputStream(archive.outputStream()).use { it.putNextEntry(ZipEntry("Other.ttf")); it.write(font) }
        val activity = Robolectric.buildActivity(FontManageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<BottomNavigationView>(R.id.bottom_font_menu).selectedItemId = R.id.menu_custom_fonts

        fun pick(file: File, toast: String) {
            // The import button starts ACTION_OPEN_DOCUMENT; the chosen file's URI comes back as
            // the result data, and a toast reports the outcome.
            activity.findViewById<View>(R.id.buttonPermission).performClick()
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            idleUntil { ShadowToast.getTextOfLatestToast() == toast }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(activity.findViewById<View>(R.id.buttonPermission).isShown)
        pick(single, activity.getString(R.string.txt_install_fonts))
        // Importing the same file again names it, without .ttf, as already installed.
        pick(single, activity.getString(R.string.already_installed, "MyFont"))
        pick(archive, activity.getString(R.string.txt_install_fonts))

        // getAll lists the archive's font before the earlier single import.
        assertEquals(listOf("Other", "MyFont"), titles())
        assertTrue(File(fontDir, "Other.ttf").length() > 0)
        // Imported fonts carry no packageName, unlike the store font, which takes its store name.
        assertNull(db { dao -> dao.getFontDao().getAll().firstOrNull { it.packageName != null } })
    }
}
