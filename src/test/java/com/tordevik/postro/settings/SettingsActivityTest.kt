package com.tordevik.postro.settings

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.paulomidia.R
import com.zipoapps.premiumhelper.PremiumHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @After
    fun unpaid() {
        PremiumHelper.purchased = false
    }

    @Test
    fun theListShowsTheSettingsAndItsPremiumRowFollowsAPurchase() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        fun row(position: Int): String {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            return (list.findViewHolderForAdapterPosition(position)!!.itemView as Button).text.toString()
        }

        assertEquals(8, list.adapter!!.itemCount)
        assertEquals("Remove ads", row(1))
        assertEquals("Share the app", row(7))

        PremiumHelper.purchased = true
        controller.pause().resume()
        assertEquals("Ads removed, thank you", row(1))
    }
}
