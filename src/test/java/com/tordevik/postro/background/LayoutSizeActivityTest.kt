/*
 * Tests the size carousel and the custom size box as two separate activities, handing the box's
 * result to the carousel by hand through receiveResult. The chosen size follows scrolling, so the
 * tests scroll the RecyclerView and idle the main looper before acting on it. Sizes travel as
 * String extras param_width and param_height. The done button in the box has the id
 * button_background_color.
 */
package com.tordevik.postro.background

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.SocialLinkAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.paulomidia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The size picker and the custom size box, started as the home screen starts them. */
@RunWith(RobolectricTestRunner::class)
class LayoutSizeActivityTest {

    /**
     * Idling after setup runs the work the activity posted while being set up, before the test
     * reads its views.
     */
    private fun startSizes() = Robolectric.buildActivity(LayoutSizeActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Built by hand from the extras the carousel sends, because Robolectric records a started
     * intent but does not launch the activity.
     */
    private fun startBox(width: String, height: String) = Robolectric.buildActivity(
        LayoutSelectSizeActivity::class.java,
        Intent().putExtra("param_width", width).putExtra("param_height", height)
    ).setup().get()

    @Test
    fun rotateSwapsTheSizeAndDoneReturnsIt() {
        val activity = startSizes()
        // Before any scroll, the button shows the first size.
        assertEquals("2048 x 2048", activity.findViewById<MaterialButton>(R.id.buttonSize).text.toString())
        val sizes = activity.findViewById<RecyclerView>(R.id.recyclerViewSize)
        val target = sizes.findViewHolderForAdapterPosition(1)!!.itemView
        // Scrolls by the offset between row 1's centre and the list's centre, putting row 1 in the
        // middle. For example, a row at left 400 and width 200 in a list 1080 wide scrolls by 400
        // + 100 - 540 = -40.
        sizes.scrollBy(target.left + target.width / 2 - sizes.width / 2, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Rotate swaps the sides of the centred size, so the smartphone size comes back as 2208
        // wide by 1242 high.
        activity.findViewById<View>(R.id.image_view_rotate_layout).performClick()
        // The single menu action returns the chosen size, its title and the colour, which is black
        // here.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_single_item))

        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("2208", result.getStringExtra("param_width"))
        assertEquals("1242", result.getStringExtra("param_height"))
        assertEquals("Smartphone", result.getStringExtra("param_title"))
        assertEquals("#000000", result.getStringExtra("param_color"))
    }

    @Test
    fun theCustomSizeJoinsTheCarousel() {
        val activity = startSizes()
        activity.findViewById<View>(R.id.buttonSize).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LayoutSelectSizeActivity::class.java.name, started.intent.component!!.className)
        // The box is built from the extras of the recorded intent, as if the system had started
        // it.
        val box = startBox(started.intent.getStringExtra("param_width")!!, started.intent.getStringExtra("param_height")!!)
        box.findViewById<TextInputEditText>(R.id.edit_text_width_in).setText("1500")
        box.findViewById<View>(R.id.button_background_color).performClick()
        // The box's result is handed to the carousel as the reply to its request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(box).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerViewSize).adapter as SocialLinkAdapter
        // The custom size goes to the front of the adapter list as width x height x Custom x
        // Custom, and the button shows it.
        assertEquals("1500 x 2048 x Custom x Custom", adapter.getList()[0])
        assertEquals("1500 x 2048", activity.findViewById<MaterialButton>(R.id.buttonSize).text.toString())
    }

    @Test
    fun theBoxCapsAtEightThousandAndNeedsEightyOnEachSide() {
        // Launch size 1200 x 800, which sets the ratio used once the aspect lock is on.
        val box = startBox("1200", "800")
        val width = box.findViewById<TextInputEditText>(R.id.edit_text_width_in)
        val height = box.findViewById<TextInputEditText>(R.id.edit_text_height_in)
        val done = box.findViewById<View>(R.id.button_background_color)
        width.setText("9000")
        // The field clamps the value itself: 9000 becomes 8000.
        assertEquals("8000", width.text.toString())
        assertTrue(done.isEnabled)
        height.setText("79")
        // Done stays enabled only while both sides are at least 80; 79 and an empty field both
        // disable it.
        assertFalse(done.isEnabled)
        height.setText("")
        assertFalse(done.isEnabled)
        height.setText("80")
        assertTrue(done.isEnabled)

        // Locking with the width focused sets the height from it at the launch ratio 1200:800,
        // and a width typed into the focused field keeps that ratio.
        width.requestFocus()
        box.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_aspect_ratio).isChecked = true
        // Width 8000 at 1200:800 gives 8000 * 800 / 1200 = 5333.33, shown as 5333.
        assertEquals("5333", height.text.toString())
        width.setText("900")
        // 900 * 800 / 1200 = 600 exactly.
        assertEquals("600", height.text.toString())
    }
}
