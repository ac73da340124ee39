package com.tordevik.postro.unsplash

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import com.tordevik.postro.startContentServer
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UcropSizeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import java.io.File
import java.nio.file.Files

/** The photo search, started as the home screen starts it, against the stand-in photo API of 85 photos. */
@RunWith(RobolectricTestRunner::class)
class UnsplashActivityTest {

    private fun start() = Robolectric.buildActivity(UnsplashActivity::class.java, Intent()).setup().get()

    private fun UnsplashActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /** Waits for [count] rows, then scrolls to the end of the list. */
    private fun RecyclerView.loadedThenScrolled(count: Int) {
        awaitMain { adapter!!.itemCount.takeIf { it == count } }
        scrollBy(0, 1_000_000)
    }

    @Test
    fun theLatestPhotosPageAsTheListScrollsAndATappedOneIsCroppedAndReturned() {
        val activity = start()
        val recent = activity.list(R.id.recycler_view)
        recent.loadedThenScrolled(80)
        awaitMain { recent.adapter!!.itemCount.takeIf { it == 85 } }

        recent.scrollToPosition(0)
        val first = awaitMain { recent.findViewHolderForAdapterPosition(0) }
        val profile = Uri.parse("https://unsplash.com/@user84")
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, profile), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        first.itemView.findViewById<TextView>(R.id.text_view).performClick()
        assertEquals(profile, shadowOf(activity).nextStartedActivity.data)

        first.itemView.performClick()
        val crop = awaitMain { shadowOf(activity).nextStartedActivityForResult?.intent?.takeIf { it.component != null } }
        assertEquals(UcropSizeActivity::class.java.name, crop.component!!.className)
        assertTrue(crop.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false))
        val input = File(crop.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path!!)
        assertEquals(File("stubs/server/data/photos/a1Bc2De3.png").length(), input.length())

        val output = Uri.fromFile(File(activity.cacheDir, "Unsplash_1.jpg"))
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(output, UCrop.getOutput(shadowOf(activity).resultIntent))
    }

    @Test
    fun aSearchPagesAndOneWithNoMatchSaysSo() {
        val activity = start()
        val searchView = awaitMain {
            activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)?.actionView as SearchView?
        }
        val found = activity.list(R.id.recycler_view_search)
        searchView.setQuery("clear sky", true)
        found.loadedThenScrolled(80)
        awaitMain { found.adapter!!.itemCount.takeIf { it == 85 } }

        searchView.setQuery("zebra", true)
        awaitMain { found.adapter!!.itemCount.takeIf { it == 1 } }
        val row = awaitMain { found.findViewHolderForAdapterPosition(0) }
        assertEquals("No data found for : zebra", row.itemView.findViewById<TextView>(R.id.text_view).text.toString())
    }

    @Test
    fun aFailedDownloadTellsAndClosesTheOverlay() {
        val activity = start()
        activity.onUnsplashRecentItemClicked(activity.getString(R.string.unsplash_base_api) + "photos/none/download?ixid=none")
        awaitMain { ShadowToast.getTextOfLatestToast() }
        assertEquals("There is problem to get image! Please check your internet connection.", ShadowToast.getTextOfLatestToast())
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.loading).visibility)
    }

    companion object {
        private lateinit var server: ContentServer

        /** 85 photos of a clear sky, user0 the oldest; the newest one's file is a1Bc2De3.png. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            val data = Files.createTempDirectory("photos").toFile()
            File(data, "photos").mkdirs()
            File("stubs/server/data/photos/a1Bc2De3.png").copyTo(File(data, "photos/p84.png"))
            File(data, "photos.json").writeText((0 until 85).joinToString(",", "[", "]") {
                """{"id":"p$it","width":400,"height":600,"created_at":"2024-01-01T00:%02d:%02dZ","color":"#336699",
                "description":"A clear sky number $it","user":{"username":"user$it","name":"User $it"}}""".format(it / 60, it % 60)
            })
            server = startContentServer(data)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
