/*
 * Drives ColorPickerViewKt through its hex field and its saturation and value square. It checks
 * that the listener hears start, then each colour as hex, then end, in that order, and that a
 * colour set without notice is not reported.
 */
package com.evrolix.mycolorpicker.jaredrummler

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorPickerViewKtTest {

    @Test
    fun hexInputAndTouchesReportTheColourBetweenStartAndEnd() {
        val picker = ColorPickerViewKt(RuntimeEnvironment.getApplication())
        val events = mutableListOf<String>()
        picker.setOnColorChangedListener(object : ColorPickerViewKt.ColorPickerListener {
            override fun onColorPickStart() { events += "start" }
            override fun onColorPickEnd() { events += "end" }
            override fun onColorChanged(pickerColor: Int, colorHex: String?) { events += "$colorHex" }
        })
        picker.setHexPickerEnabled(true)
        // The width is fixed at 400 and the height is left unspecified, so the view picks its
        // height. Layout then gives the square a real size for the touch coordinates.
        picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0)
        picker.layout(0, 0, 400, picker.measuredHeight)
        // The test takes child 2 to be the hex EditText once the hex picker is enabled.
        val hex = picker.getChildAt(2) as EditText
        assertEquals(View.VISIBLE, hex.visibility)

        // Shown without notice; typed text that is not yet a colour is ignored.
        picker.setColor(Color.RED, false)
        assertEquals("#FF0000", hex.text.toString())
        hex.setText("#00FF")
        hex.setText("#00FF00")
        // Of the three changes only the complete "#00FF00" reaches the listener. The setColor with
        // false and the partial "#00FF" add nothing.
        assertEquals(listOf("#00FF00"), events)

        // Top right of the square: full saturation and value of the current hue.
        events.clear()
        val square = picker.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // Down at x 400, y 0, the top right corner, gives full saturation and value of the current
        // green hue, so "#00FF00" is reported.
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400f, 0f, 0))
        // Up at the bottom left gives zero value, hence "#000000" and then end, and the picker's
        // colour becomes black.
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, square.height.toFloat(), 0))
        assertEquals(listOf("start", "#00FF00", "#000000", "end"), events)
        assertEquals(Color.BLACK, picker.color)
    }
}
