/*
 * Drives SettingsActivity under Robolectric. Before each test the preferences are initialised and
 * the activity is taken through its full setup; afterwards the purchased flag is cleared so no
 * test leaves the app paid for the next. Rows are read as buttons by adapter position after a
 * forced layout, and clicks are checked through the dialogs they show and the intents the activity
 * starts.
 */
package com.tordevik.postro.settings

import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdsHelper
import com.paulomidia.R
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private lateinit var controller: ActivityController<SettingsActivity>
    private lateinit var list: RecyclerView

    @Before
    fun start() {
        // What ApplicationClass does at start (the tests run on the plain Application until it joins).
        aa.Preferences.initialize(RuntimeEnvironment.getApplication(), PremiumHelperConfiguration.Builder(false).e())
        controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        list = controller.get().findViewById(R.id.recyclerView)
    }

    @After
    fun unpaid() {
        PremiumHelper.purchased = false
    }

    private fun row(position: Int): Button {
        // Without a measure and layout the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition would return null and the !! would throw; the
        // 4000-pixel height lets the rows the tests read, up to position 7, be laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView as Button
    }

    /**
     * Each call takes the next intent from the shadow's queue of started activities, so successive
     * calls return successive starts.
     */
    private fun nextStarted(): Intent = shadowOf(controller.get()).nextStartedActivity

    @Test
    fun theListShowsTheSettingsAndItsPremiumRowFollowsAPurchase() {
        assertEquals(8, list.adapter!!.itemCount)
        assertEquals("Remove ads", row(1).text)
        assertEquals("Share the app", row(7).text)

        PremiumHelper.purchased = true
        // The purchase flag is set directly, then pause and resume let the activity rebind, and
        // the row text is expected to change.
        controller.pause().resume()
        assertEquals("Ads removed, thank you", row(1).text)
    }

    @Test
    fun removeAdsEndsUnpaidAndTheRowStays() {
        row(1).performClick()
        // In the test environment no store is reachable, so clicking Remove ads is expected to
        // show the store-unavailable message.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(controller.get().getString(R.string.ph_store_unavailable), shadowOf(dialog).message)
        controller.pause().resume()
        // After the failed purchase the app must still be unpaid and the row must keep its unpaid
        // text.
        assertFalse(AdsHelper.isPremium())
        assertEquals("Remove ads", row(1).text)
    }

    @Test
    fun rateAndFeedbackOpenTheirDialogsAndContactAndShareSendTheirIntents() {
        val activity = controller.get()
        row(3).performClick()
        val rate = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.ph_rate_title), shadowOf(rate).title)
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The looper is idled before the started intent is read.
        ShadowLooper.idleMainLooper()
        assertEquals("market://details?id=" + activity.packageName, nextStarted().dataString)

        row(4).performClick()
        // Fragment transactions are committed asynchronously, so the looper is idled before the
        // feedback dialog is looked up by its tag.
        ShadowLooper.idleMainLooper()
        val feedback = activity.supportFragmentManager.findFragmentByTag("ph_feedback") as DialogFragment
        assertTrue(feedback.dialog!!.isShowing)

        row(6).performClick()
        val contact = nextStarted()
        assertEquals(Intent.ACTION_SENDTO, contact.action)
        // The contact row must open a mailto: address built from the support_email string.
        assertEquals("mailto:" + activity.getString(R.string.support_email), contact.dataString)

        row(7).performClick()
        val share = nextStarted()
        // Sharing is wrapped in a chooser; the send intent itself is carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        @Suppress("DEPRECATION")
        assertEquals(Intent.ACTION_SEND, (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
    }
}
