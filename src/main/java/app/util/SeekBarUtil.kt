package app.util

import android.widget.SeekBar

/**
 * Sets the editor's bars from a sticker's stored values: a bar of the given max, and the centred
 * bars whose progress the sticker keeps as it is.
 */
object SeekBarUtil {

    fun setScaledProgress(seekBar: SeekBar, max: Int, value: Float) {
        seekBar.max = max
        seekBar.progress = Math.round(value).coerceIn(0, max)
    }

    fun setCenteredProgress(seekBar: SeekBar, value: Float) {
        seekBar.progress = Math.round(value)
    }

    fun setCenteredProgress(seekBar: SeekBar, value: Int) {
        seekBar.progress = value
    }
}
