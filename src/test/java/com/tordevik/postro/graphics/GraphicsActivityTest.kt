/*
 * Robolectric tests of the graphics picker against a local ContentServer that serves files from a
 * data folder on a free port. setUp points the app at it through the postro.base_url system
 * property and sets up Preferences and ImageLoader. tearDown undoes all of this and clears
 * PremiumHelper.purchased. The tests tap rows of the one RecyclerView, whose adapter changes from
 * packages to items to favourites. Downloads finish off the main thread, so the tests wait with
 * idleUntil before they read the result intent, which carries the saved image path, the row and
 * the list state.
 */
package com.tordevik.postro.graphics

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.graphics.adapters.GraphicsItemsAdapter
import app.graphics.adapters.GraphicsPackageAdapter
import app.graphics.adapters.MixedPackageAdapter
import app.preferences.Preferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.paulomidia.R
import com.zipoapps.premiumhelper.PremiumHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.fakes.RoboMenuItem
import server.ContentServer
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class GraphicsActivityTest {

    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        // Binding port 0 gets a free port from the OS. The socket is closed by use before the
        // server binds that port.
        val port = ServerSocket(0).use { it.localPort }
        server = ContentServer.start(port, File("stubs/server/data"))
        // This is set before any activity is built, so every request in the test goes to this
        // server.
        System.setProperty("postro.base_url", "http://127.0.0.1:$port/")
        val context = RuntimeEnvironment.getApplication()
        Preferences.init(context)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context))
    }

    @After
    fun tearDown() {
        server.stop()
        // Destroying the loader here lets the next setUp initialise a fresh instance.
        ImageLoader.getInstance().destroy()
        System.clearProperty("postro.base_url")
        // The flag is static. Resetting it keeps a test that set it from changing the next test.
        PremiumHelper.purchased = false
    }

    /**
     * Polls done, running queued main-looper tasks and sleeping 10 ms so that background work can
     * post its results. It gives up quietly after millis, leaving the failure to the caller's
     * assertions. The final idle runs anything posted after the last check.
     */
    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The extra idle runs work that setup posted to the main looper.
     */
    private fun start() = Robolectric.buildActivity(GraphicsActivity::class.java)
        .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun GraphicsActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * The measure and layout on a 1080 by 4000 area create the view holders. The idle afterwards
     * runs whatever the click posted.
     */
    private fun GraphicsActivity.tap(position: Int) {
        val list = list()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensAPackageAndReturnsTheDownloadedItemThenReusesIt() {
        val activity = start()
        // The served data has two packages.
        assertEquals(2, (activity.list().adapter as GraphicsPackageAdapter).itemCount)
        // The first tap opens package 0 and swaps in its items. The second tap picks item 0, which
        // starts the download that finishes the activity.
        activity.tap(0)
        assertTrue(activity.list().adapter is GraphicsItemsAdapter)
        activity.tap(0)
        idleUntil { activity.isFinishing }

        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val path = result.getStringExtra("image_path")!!
        // The path is the failure message. The file must have been written with content.
        assertTrue(path, path.endsWith("/11.png") && File(path).length() > 0)
        assertEquals(0, result.getIntExtra("row", -1))
        assertTrue(result.hasExtra("list_parcelable_state"))

        // With the server gone, the file already there is returned again.
        server.stop()
        val again = start()
        again.tap(0)
        again.tap(0)
        assertEquals(path, shadowOf(again).resultIntent.getStringExtra("image_path"))
    }

    @Test
    fun aProPackageAsksForPremiumUntilTheUserHasIt() {
        val activity = start()
        val purchase = activity.findViewById<View>(R.id.button_purchase)
        // Package 1 is the paid one. Opening it shows the purchase button, and picking an item
        // there does not finish the screen.
        activity.tap(1)
        assertEquals(View.VISIBLE, purchase.visibility)
        activity.tap(0)
        assertFalse(activity.isFinishing)
        // The purchase stand-in answers unpaid.
        purchase.performClick()
        assertFalse(PremiumHelper.purchased)

        // With the flag set before start, the paid package shows no purchase button, and its first
        // item downloads as 21.png.
        PremiumHelper.purchased = true
        val premium = start()
        premium.tap(1)
        assertFalse(premium.findViewById<View>(R.id.button_purchase).isShown)
        premium.tap(0)
        idleUntil { premium.isFinishing }
        assertTrue(shadowOf(premium).resultIntent.getStringExtra("image_path")!!.endsWith("/21.png"))
    }

    @Test
    fun favouritesAreAddedKeptAndRemoved() {
        val activity = start()
        activity.tap(0)
        // The menu action marks the open package as a favourite. The wait covers both the loaded
        // items and the stored favourite flag.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_single_item))
        idleUntil { (activity.list().adapter as GraphicsItemsAdapter).itemCount > 0 && activity.isFavorite(1) }

        // Opened again, the favourites tab lists the package.
        val reopened = start()
        idleUntil { reopened.isFavorite(1) }
        reopened.findViewById<BottomNavigationView>(R.id.bottom_graphics_menu).selectedItemId = R.id.menu_favorite
        val favorites = reopened.list().adapter as MixedPackageAdapter
        assertEquals(1, favorites.itemCount)
        reopened.tap(0)
        reopened.onOptionsItemSelected(RoboMenuItem(R.id.action_single_item))
        idleUntil { !reopened.isFavorite(1) }

        val third = start()
        // Runs the looper for half a second with no condition, so that loading finishes before the
        // flag is checked.
        idleUntil(500) { false }
        assertFalse(third.isFavorite(1))
    }

    @Test
    fun aFailedDownloadClosesTheDialogAndReturnsNothing() {
        // Written before start, so the screen lists this one package, whose original image the
        // server does not have.
        Preferences.getInstance().edit().putString(
            "graphics",
            """{"data":[{"id":5,"name":"Gone","isPaid":0,"thumb":"graphics/packages/1.png","data":[
               {"id":51,"category":"Gone","thumbimage":"graphics/thumbs/11.png","original":"graphics/original/missing.png"}]}]}"""
        ).commit()
        val activity = start()
        activity.tap(0)
        activity.tap(0)
        val loading = activity.findViewById<View>(R.id.loading)
        // The overlay hiding marks the end of the failed download. After that the alert shows
        // txt_download_error, the screen stays open and no result is set.
        idleUntil { loading.visibility == View.GONE }
        assertEquals(View.GONE, loading.visibility)
        val told = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertEquals(activity.getString(R.string.txt_download_error), told.toString())
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent)
    }

    /**
     * Reads the private field graphicsPackageAdapter by reflection. Renaming that field breaks
     * this helper.
     */
    private fun GraphicsActivity.isFavorite(id: Int): Boolean {
        val field = GraphicsActivity::class.java.getDeclaredField("graphicsPackageAdapter").apply { isAccessible = true }
        return (field.get(this) as GraphicsPackageAdapter).getList().any { it.id == id && it.isFavorite }
    }
}
