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
            // The track and secondary layers stay; the progress layer fills from the middle.
            val start = startDrawable as? LayerDrawable
            val ids = listOf(android.R.id.background, android.R.id.secondaryProgress)
                .filter { start?.findDrawableByLayerId(it) != null }
            val fill = CenterFillDrawable(accentColor(), 2 * resources.displayMetrics.density)
            val layers = LayerDrawable((ids.map { copy(start!!.findDrawableByLayerId(it)) } + fill).toTypedArray())
            (ids + android.R.id.progress).forEachIndexed { index, id -> layers.setId(index, id) }
            progressDrawable = layers
        } else {
            progressDrawable = startDrawable
        }
    }

    /** A copy, so that the layer keeps belonging to the drawable this bar switches back to. */
    private fun copy(drawable: Drawable) = drawable.constantState?.newDrawable(resources)?.mutate() ?: drawable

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
