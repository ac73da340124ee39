/*
 * Robolectric tests of the gradient picker screen. Each test builds the activity from an intent
 * carrying a gradient string of colour ints, a gradient type and a dimension ratio. The tests then
 * act through the Views helper, which holds the colour list, the add button and the colour picker.
 * They check the adapter's cells, the selected position and the colour in the picker. Two tests
 * also read the result intent, or the checked type button, that the activity ends up with.
 */
package com.tordevik.postro.gradient

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import adapter.GradientAdapter
import com.paulomidia.R
import config.Limits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GradientPickerActivityTest {

    /**
     * Takes the activity through the whole Robolectric setup before returning the controller. The
     * type defaults to 10. A null gradient leaves the "gradient" extra out, so the activity falls
     * back to its defaults.
     */
    private fun start(gradient: String?, type: Int = 10): ActivityController<GradientPickerActivity> {
        val intent = Intent().putExtra("gradient_type", type).putExtra("extra_dimension_ratio", "16:9")
        if (gradient != null) intent.putExtra("gradient", gradient)
        return Robolectric.buildActivity(GradientPickerActivity::class.java, intent).setup()
    }

    private fun views(activity: GradientPickerActivity) = Views(activity)

    /**
     * Looks up each view once, when the helper is built. The adapter is a getter, so it always
     * reads the recycler's current adapter.
     */
    private class Views(val a: Activity) {
        val recycler = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.colorRecycler)
        val adapter get() = recycler.adapter as GradientAdapter
        val add = a.findViewById<View>(R.id.addButton)
        val picker = a.findViewById<com.evrolix.mycolorpicker.jaredrummler.ColorPickerViewKt>(R.id.colorPicker)
        fun tapCell(position: Int) {
            // Robolectric gives the list no size, so it has no view holders until it is measured
            // and laid out. Without this step findViewHolderForAdapterPosition returns null and
            // the !! throws.
            recycler.measure(0, 0); recycler.layout(0, 0, 2000, 200)
            recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
    }

    @Test
    fun editsTheEditorsGradientAndReturnsItWithItsType() {
        val activity = start("-65536,-16711936", 10).get()
        val v = views(activity)
        // Two parsed colours plus one placeholder cell make three items. The other test taps that
        // placeholder cell to remove a colour.
        assertEquals(3, v.adapter.itemCount)
        // The last real colour is selected and shown in the picker.
        assertEquals(1, v.adapter.selectedPosition)
        assertEquals(-16711936, v.picker.color)

        // Yellow replaces the selected green at position 1, and add appends another yellow. That
        // is why the expected string is red, yellow, yellow. The radial button moves the type from
        // 10 to 12.
        v.picker.setColor(Color.YELLOW, true)
        v.add.performClick()
        activity.findViewById<View>(R.id.radialButton).performClick()
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionDone))

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("-65536,${Color.YELLOW},${Color.YELLOW}", shadow.resultIntent.getStringExtra("gradient"))
        assertEquals(12, shadow.resultIntent.getIntExtra("gradient_type", 0))
    }

    @Test
    fun addButtonHidesAtTheLimitAndRemovingKeepsTwoColours() {
        val activity = start(null).get()
        val v = views(activity)
        // Defaults when no gradient is given: red and blue.
        assertEquals("-65536,-16776961", v.adapter.toGradientString())
        // Each pass first checks that the button is still visible, so it is shown for every count
        // below Limits.MAX_COLORS.
        while (v.adapter.itemCount < Limits.MAX_COLORS) {
            assertEquals(View.VISIBLE, v.add.visibility)
            v.add.performClick()
        }
        assertEquals(View.GONE, v.add.visibility)
        // performClick still fires on a view that is GONE. The count stays at the limit, and the
        // colorLimitReached toast shows instead.
        v.add.performClick()
        assertEquals(Limits.MAX_COLORS, v.adapter.itemCount)
        assertEquals(activity.getString(R.string.colorLimitReached), ShadowToast.getTextOfLatestToast())

        // The placeholder cell removes the selected colour, and the add button comes back.
        v.tapCell(v.adapter.itemCount - 1)
        assertEquals(Limits.MAX_COLORS - 1, v.adapter.itemCount)
        assertEquals(View.VISIBLE, v.add.visibility)
        // Ten more removals stop at three items, two colours plus the placeholder. Removing never
        // goes below two colours.
        repeat(10) { v.tapCell(v.adapter.itemCount - 1) }
        assertEquals(3, v.adapter.itemCount)

        // Tapping a swatch selects it and shows its colour in the picker.
        v.tapCell(0)
        assertEquals(0, v.adapter.selectedPosition)
        assertEquals(-65536, v.picker.color)
    }

    @Test
    fun aGradientThatIsNotNumbersFallsBackToTheDefaults() {
        // "red,blue" is not a list of ints, so the default red and blue are used. Type 11 still
        // checks the horizontal linear button.
        val activity = start("red,blue", 11).get()
        assertEquals("-65536,-16776961", views(activity).adapter.toGradientString())
        assertTrue(activity.findViewById<com.google.android.material.button.MaterialButton>(R.id.linearHorizontalButton).isChecked)
    }
}
