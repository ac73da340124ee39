/*
 * Checks the lifecycle of CoroutineTask under Robolectric. onPreExecute and onPostExecute must run
 * on the main looper and doInBackground off it. Status must move from PENDING to RUNNING to
 * FINISHED, and any second execute must be rejected. RecordingTask blocks its background work on a
 * latch, so each test can act while the task is mid-run. idleUntil pumps the main looper so that
 * callbacks posted from the background thread are delivered while the test waits.
 */
package app.util

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutineTaskTest {

    /** Records the order of its callbacks; doInBackground waits for [release]. */
    private class RecordingTask : CoroutineTask<String, Void, String>() {
        /**
         * Each entry names the callback and records whether it ran on the main looper, for example
         * "pre:true" or "post:a+b:true".
         */
        val calls = mutableListOf<String>()
        val started = CountDownLatch(1)
        val release = CountDownLatch(1)
        /**
         * Stays null until doInBackground runs, so a task whose background step never ran fails
         * the false check.
         */
        var backgroundOnMain: Boolean? = null

        override fun onPreExecute() {
            calls += "pre:" + (Looper.myLooper() == Looper.getMainLooper())
        }

        override fun doInBackground(vararg params: String): String {
            backgroundOnMain = Looper.myLooper() == Looper.getMainLooper()
            started.countDown()
            // The wait is bounded at five seconds, so a test that never releases the latch still
            // ends. The result is returned either way.
            release.await(5, TimeUnit.SECONDS)
            // For params "a" and "b" this gives "a+b", which onPostExecute records.
            return params.joinToString("+")
        }

        override fun onPostExecute(result: String?) {
            calls += "post:$result:" + (Looper.myLooper() == Looper.getMainLooper())
        }

        override fun onCancelled(result: String?) {
            calls += "cancelled:$result"
        }

        fun cancelled() = isCancelled
    }

    /** Runs the main looper until [done] holds or five seconds pass. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Robolectric's main looper does not run posted work by itself; idle runs it, and the
            // sleep gives the background thread time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One last idle runs anything posted just as done became true or the deadline passed.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun executeRunsPreBackgroundAndPostInOrderAndOnlyOnce() {
        val task = RecordingTask()
        assertEquals(TaskStatus.PENDING, task.status)

        task.execute("a", "b")
        // Status is already RUNNING when execute returns, before the background thread has reached
        // its latch.
        assertEquals(TaskStatus.RUNNING, task.status)
        try {
            task.execute("again")
            fail("a running task must not start twice")
        } catch (expected: IllegalStateException) {
        }

        // Waits until doInBackground has started, so the release below cannot come before the task
        // blocks.
        idleUntil { task.started.count == 0L }
        task.release.countDown()
        idleUntil { task.status == TaskStatus.FINISHED }

        assertEquals(listOf("pre:true", "post:a+b:true"), task.calls)
        assertEquals(false, task.backgroundOnMain)
        assertEquals(TaskStatus.FINISHED, task.status)
        try {
            task.execute("again")
            fail("a finished task must not run again")
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun cancelWhileRunningSkipsOnPostExecute() {
        val task = RecordingTask()
        task.cancel(true)
        // Cancelling a task that was never executed leaves isCancelled false.
        assertFalse("cancel before execute does nothing", task.cancelled())

        task.execute("a")
        idleUntil { task.started.count == 0L }
        // The cancel lands while doInBackground is still blocked on release.
        task.cancel(true)
        task.release.countDown()
        assertTrue(task.cancelled())
        // Status reads FINISHED at once after the cancel, without idling the looper.
        assertEquals(TaskStatus.FINISHED, task.status)

        // The sleep and idle give any callback posted after the cancel a chance to run; none of
        // onPostExecute or onCancelled is recorded.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("pre:true"), task.calls)
    }
}
