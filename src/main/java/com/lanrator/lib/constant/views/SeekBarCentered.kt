package com.lanrator.lib.constant.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar that, as a centre-point bar, fills from the middle of the track to the thumb, so values
 * below and above the middle read as negative and positive. Otherwise it fills from the start like
 * any seek bar.
 */
class SeekBarCentered @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var startDrawable: Drawable? = null
    private var centerPointBar = false

    fun setCenterPointBar(centerPointBar: Boolean) {
        if (this.centerPointBar == centerPointBar) return
        this.centerPointBar = centerPointBar
        if (centerPointBar) {
            startDrawable = progressDrawable
            val track = (startDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.background)
            val fill = CenterFillDrawable(accentColor(), 2 * resources.displayMetrics.density)
            val layers = LayerDrawable(if (track != null) arrayOf(track, fill) else arrayOf(fill))
            layers.setId(layers.numberOfLayers - 1, android.R.id.progress)
            if (track != null) layers.setId(0, android.R.id.background)
            progressDrawable = layers
        } else {
            progressDrawable = startDrawable
        }
        // The new drawable gets its level from the current progress.
        val value = progress
        progress = if (value == 0) 1 else 0
        progress = value
    }

    private fun accentColor(): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorControlActivated, value, true)) {
            if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
        } else {
            0xFF3F51B5.toInt()
        }
    }

    /** Draws a bar from the middle of its bounds to the point its level (0..10000) marks. */
    private class CenterFillDrawable(color: Int, private val thickness: Float) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

        override fun onLevelChange(level: Int): Boolean {
            invalidateSelf()
            return true
        }

        override fun draw(canvas: Canvas) {
            val middle = bounds.exactCenterX()
            val end = bounds.left + bounds.width() * level / 10000f
            val y = bounds.exactCenterY()
            canvas.drawRect(minOf(middle, end), y - thickness / 2, maxOf(middle, end), y + thickness / 2, paint)
            // A mark at the middle shows where the fill starts.
            canvas.drawRect(middle - thickness / 2, y - thickness * 2, middle + thickness / 2, y + thickness * 2, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
