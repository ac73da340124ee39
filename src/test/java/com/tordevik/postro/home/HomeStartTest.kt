/*
 * Checks how the app starts. The tests cover the application object and what it sets up, the
 * launcher intent through the splash to the home screen, and the home screen's upkeep. That upkeep
 * seeds the fonts on the first run only and clears caches on destroy once the stored timestamp is
 * old enough.
 */
package com.tordevik.postro.home

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.AppSetupState
import com.lanrator.lib.constant.app.StorageManager
import com.nostra13.universalimageloader.core.ImageLoader
import com.paulomidia.R
import com.tordevik.postro.app.ApplicationClass
import com.tordevik.postro.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Security
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeStartTest : HomeScreenTest() {

    @Test
    fun theAppStartsThroughTheSplashOnTheHomeScreen() {
        assertTrue(context is ApplicationClass)
        assertTrue(ImageLoader.getInstance().isInited)
        // The application's start puts this provider first in the security provider list.
        assertEquals("ConscryptStandIn", Security.getProviders()[0].name)

        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // The splash finishes as soon as setup ends. Its next started activity is the home screen,
        // which is then built from that intent.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val title = splash.findViewById<TextView>(R.id.ph_splash_title_text)
        assertTrue(title.typeface.style and Typeface.BOLD != 0 || title.paint.isFakeBoldText)
        assertEquals(context.resources.getDimension(R.dimen.logo_size).toInt(),
            splash.findViewById<ImageView>(R.id.ph_splash_logo_image).layoutParams.width)
        assertTrue(splash.isFinishing)

        val main = shadowOf(splash).nextStartedActivity
        assertEquals(TemplateActivity::class.java.name, main.component!!.className)
        val home = Robolectric.buildActivity(TemplateActivity::class.java, main).setup().get()
        assertEquals(context.getString(R.string.app_name), home.findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun theFirstRunSeedsTheFontsOnceAndStartAndStopKeepHouse() {
        // Emptying the fonts makes this start seed them. until waits for the list to be non-empty,
        // since seeding does not finish within setup.
        db { it.getFontDao().deleteAll() }
        val first = startHome()
        val seeded = until { db { it.getFontDao().getAll() }.takeIf { it.isNotEmpty() } }
        assertEquals(2, seeded.size)
        // The start stores the "call_clear_cache" timestamp, so it is no longer -1.
        val started = AppSetupState.getStoredTimestamp(context, "call_clear_cache")
        assertNotEquals(-1L, started)

        val cache = File(StorageManager.getMyCacheDirectory(context)!!, "share.png").apply { writeText("x") }
        val template = File(serverTemplates, "red_sale").apply { mkdirs() }.resolve("logo.json").apply { writeText("{}") }
        // Backdating the timestamp by 12 days in app_setup_state makes destroy run the clean-up.
        // That deletes share.png from the cache and every folder under the server templates, then
        // stores a newer timestamp.
        val expired = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(12)
        context.getSharedPreferences("app_setup_state", Context.MODE_PRIVATE).edit().putLong("call_clear_cache", expired).commit()
        first.pause().stop().destroy()
        assertTrue(!cache.exists() && !template.exists())
        assertEquals(0, serverTemplates.list()!!.size)
        assertTrue(AppSetupState.getStoredTimestamp(context, "call_clear_cache") > expired)

        // The second start leaves the count at two, so seeding happens once.
        startHome()
        assertEquals(2, db { it.getFontDao().getAll() }.size)
    }
}
