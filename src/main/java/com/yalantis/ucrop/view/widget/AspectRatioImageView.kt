/*
 * setAspectRatio stores one width-over-height float and requests a redraw. onDraw reads that float
 * to size a frame and centre it inside the padding, reusing one paint and one rect on every draw.
 */
package com.yalantis.ucrop.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The crop size list's icon: the outline of a frame of the given width-to-height ratio, as large as
 * fits inside the padding; a ratio of 0 (free) draws a dashed square.
 */
class AspectRatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val frame = RectF()

    private var aspectRatio = 0f

    fun setAspectRatio(width: Int, height: Int) {
        // A zero or negative side gives 0, the free case, and avoids dividing by zero; 16 and 9
        // give about 1.78.
        aspectRatio = if (width > 0 && height > 0) width.toFloat() / height else 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = (this.width - paddingLeft - paddingRight).toFloat()
        val height = (this.height - paddingTop - paddingBottom).toFloat()
        if (width <= 0 || height <= 0) return
        val ratio = if (aspectRatio > 0) aspectRatio else 1f
        // Height limits the frame when the area is wider than the ratio: a 100×50 area with ratio
        // 1 gives a 50×50 frame, and with ratio 4 a 100×25 one.
        val frameWidth = if (width / height > ratio) height * ratio else width
        val frameHeight = frameWidth / ratio
        frame.set(0f, 0f, frameWidth, frameHeight)
        frame.offset(paddingLeft + (width - frameWidth) / 2, paddingTop + (height - frameHeight) / 2)
        // Null clears a dash left by an earlier free draw, since the paint is kept between draws.
        paint.pathEffect = if (aspectRatio > 0) null else DashPathEffect(floatArrayOf(paint.strokeWidth * 2, paint.strokeWidth * 2), 0f)
        canvas.drawRect(frame, paint)
    }
}
