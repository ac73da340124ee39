/*
 * Drives the background library activity through Robolectric against one content server shared by
 * the whole class. Each test builds a fresh activity and taps a row of its RecyclerView by adapter
 * position. It then reads either the activity started for a result or the visibility of the
 * loading view. Downloads finish off the main thread, so a crop start that follows a download is
 * polled for, while one that needs no download is read at once. The premium flag is global state,
 * so tearDown resets it after every test.
 */
package com.tordevik.postro.background

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.helper.AppConfig
import com.lanrator.lib.constant.app.StorageManager
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import com.tordevik.postro.startContentServer
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UcropSizeActivity
import com.zipoapps.premiumhelper.PremiumHelper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import java.io.File

/** The background library, started as the home screen starts it, against the stand-in host. */
@RunWith(RobolectricTestRunner::class)
class BackgroundPackageActivityTest {

    @After
    fun tearDown() {
        // aPaidBackgroundNeedsPremium sets this to true; resetting it here keeps that purchase
        // from reaching the next test.
        PremiumHelper.purchased = false
    }

    /**
     * setup() takes the activity through create, start and resume, so the list is bound before any
     * tap.
     */
    private fun start() = Robolectric.buildActivity(BackgroundPackageActivity::class.java, Intent()).setup().get()

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !! fails
     * the test at once instead of clicking nothing.
     */
    private fun BackgroundPackageActivity.tap(position: Int) =
        findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * The assertions expect View.VISIBLE while a download runs and View.GONE when none does.
     */
    private val BackgroundPackageActivity.loading get() = findViewById<View>(R.id.loading).visibility

    @Test
    fun aFreeBackgroundIsDownloadedCroppedAndReturned() {
        val activity = start()
        // The stub data is expected to list three backgrounds; the tests use position 0 as free, 1
        // as already on disk and 2 as paid.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        activity.tap(0)
        // The crop is started only after the download ends off the main thread, so the started
        // intent is polled for rather than read at once.
        val crop = awaitMain { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(UcropSizeActivity::class.java.name, crop.intent.component!!.className)
        val input = File(crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path!!)
        assertEquals(File(StorageManager.getBackgroundDirectory(activity)!!, "1.png"), input)
        // Comparing sizes with the served file checks that the whole file was written before the
        // crop started.
        assertEquals(File("stubs/server/data/backgrounds/original/1.png").readBytes().size, input.readBytes().size)

        val output = Uri.fromFile(File(activity.cacheDir, "Backgrounds_1.jpg"))
        // receiveResult plays the crop's reply back; the activity is expected to pass the output
        // URI on as its own RESULT_OK result.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(output, UCrop.getOutput(shadowOf(activity).resultIntent))
    }

    @Test
    fun oneAlreadyThereIsCroppedWithoutDownloadAndTheMenuOpensTheGallery() {
        val activity = start()
        // A file already named 2.png stands for an earlier download; its text content only serves
        // to show it is not replaced.
        val kept = File(StorageManager.getBackgroundDirectory(activity)!!, "2.png").apply { writeText("kept") }
        activity.tap(1)
        // No wait is needed here: with the file present, the crop starts within the click itself.
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Uri.fromFile(kept), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))
        assertEquals("kept", kept.readText())

        // The single menu action opens the gallery picker instead of a download.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_single_item))
        val gallery = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(BackgroundPhotoPickerActivity::class.java.name, gallery.component!!.className)
        // The picker gets the background directory as a String path, under the same key its own
        // test uses to start it.
        assertEquals(StorageManager.getBackgroundDirectory(activity), gallery.getStringExtra("com.yalantis.ucrop.OUTPUR_DIRECTORY"))
    }

    @Test
    fun aPaidBackgroundNeedsPremium() {
        val activity = start()
        activity.tap(2)
        // One idle runs anything the tap posted; without premium, no crop starts and no loading
        // shows.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(View.GONE, activity.loading)

        // Set before the second activity is built, so the new instance runs with premium bought.
        PremiumHelper.purchased = true
        val premium = start()
        premium.tap(2)
        val crop = awaitMain { shadowOf(premium).nextStartedActivityForResult }
        assertEquals(UcropSizeActivity::class.java.name, crop.intent.component!!.className)
    }

    @Test
    fun aFailedDownloadTellsAndBackCancelsARunningOne() {
        val activity = start()
        activity.onBackgroundClick(AppConfig.baseUrl() + "backgrounds/original/missing.png", false)
        awaitMain { ShadowToast.getTextOfLatestToast() }
        assertEquals(activity.getString(R.string.txt_download_error), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.loading)

        activity.tap(0)
        // Loading shows within the tap, before the download finishes, which gives the back press a
        // running download to cancel.
        assertEquals(View.VISIBLE, activity.loading)
        activity.onBackPressed()
        assertEquals(View.GONE, activity.loading)
        assertFalse(activity.isFinishing)
        // The half second gives an uncancelled download time to finish, so the checks below would
        // catch it through a started crop or a written 1.png.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // An empty 1.png is allowed; only a file with content would show the download ran to its
        // end.
        assertTrue(File(StorageManager.getBackgroundDirectory(activity)!!).listFiles()!!.none { it.name == "1.png" && it.length() > 0 })
    }

    companion object {
        /**
         * Started before the first test and stopped after the last, so every test in the class
         * shares one server.
         */
        private lateinit var server: ContentServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startContentServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
