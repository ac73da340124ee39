/*
 * Checks that ChooserReceiver, handed an empty intent, sends exactly one broadcast, whose action
 * is happy_moment_action, read from the application's Robolectric shadow.
 */
package com.tordevik.postro.receivers

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChooserReceiverTest {

    @Test
    fun chosenShareTargetIsPassedOnAsHappyMoment() {
        val app = RuntimeEnvironment.getApplication()

        ChooserReceiver().onReceive(app, Intent())

        // Mapping every recorded broadcast to its action makes an extra or missing broadcast fail
        // the equality as well.
        assertEquals(listOf("happy_moment_action"), shadowOf(app).broadcastIntents.map { it.action })
    }
}
