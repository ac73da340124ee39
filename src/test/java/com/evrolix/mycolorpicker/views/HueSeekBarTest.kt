/*
 * Checks that HueSeekBar maps progress to the HCT hue of its held colour and back. Setting the
 * colour's own rounded hue returns that colour within 3 per channel. Moving to hue 180 keeps the
 * bar's lightness as the tone. Returning to the first hue gives exactly the same colour as before.
 */
package com.evrolix.mycolorpicker.views

import colors.HctColor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class HueSeekBarTest {

    @Test
    fun progressIsTheHueOfTheHeldColourAndBack() {
        val bar = HueSeekBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        val held = 0xFF3366CC.toInt()
        bar.setColor(held)
        val hue = HctColor(held).hue().roundToInt()
        bar.setInitProgress(hue)
        assertEquals(hue.toFloat(), bar.hue, 0f)
        val back = bar.getColor()
        // Shifts 0, 8 and 16 select the blue, green and red bytes; alpha is not compared.
        for (shift in intArrayOf(0, 8, 16)) {
            assertEquals((held shr shift) and 0xFF, (back shr shift) and 0xFF, 3)
        }
        // A hue where sRGB holds less chroma gives that hue at the same tone; coming back to the
        // first hue gives the first colour again.
        bar.progress = 180
        val teal = HctColor(bar.getColor())
        assertEquals(180f, teal.hue(), 1f)
        assertEquals(bar.lightness, teal.tone, 0.5f)
        bar.progress = hue
        // Exact equality: going to 180 and back must not drift from the colour read at the first
        // hue.
        assertEquals(back, bar.getColor())
    }

    /**
     * Lets Int channel values be compared with a tolerance through the Float assertEquals.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Int) =
        assertEquals(expected.toFloat(), actual.toFloat(), delta.toFloat())
}
