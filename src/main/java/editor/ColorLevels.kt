package editor

import android.graphics.Color

/**
 * The saturation and brightness of a colour given as hex, each 0..100, as the colour list's
 * sticker and background colours record them. A hex that does not parse reads 0.
 */
object ColorLevels {

    @JvmStatic
    fun saturation(hex: String?): Int = level(hex, 1)

    @JvmStatic
    fun brightness(hex: String?): Int = level(hex, 2)

    private fun level(hex: String?, index: Int): Int {
        val hsv = FloatArray(3)
        try {
            Color.colorToHSV(Color.parseColor(hex), hsv)
        } catch (e: Exception) {
            return 0
        }
        return Math.round(hsv[index] * 100)
    }
}
