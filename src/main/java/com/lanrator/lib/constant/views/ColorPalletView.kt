/*
 * Draws a row of equal-width color stripes parsed from color strings, framed by a border whose
 * color shows whether the palette is selected. setColors replaces the list and the selection flag,
 * then requests layout and a redraw. onDraw paints the stripes first and the border last, so the
 * border sits on top.
 */
package com.lanrator.lib.constant.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.google.android.material.card.MaterialCardView
import com.paulomidia.R

import app.util.dpToPixelsFloat

class ColorPalletView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {
    private var colors = ArrayList<String>()
    private var offsetX = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selected = false
    private var cornerRadius = 12f
    private val defaultColor = ContextCompat.getColor(this.context, R.color.colorResFour)
    private val selectedColor = ContextCompat.getColor(this.context, R.color.colorResOne)
    /**
     * Public border width. init replaces the 12f default with 4 dp, and onDraw applies it only to
     * the border.
     */
    var strokeWidth = 12f

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        strokeWidth = 4.dpToPixelsFloat
        cornerRadius = 8.dpToPixelsFloat
        paint.strokeWidth = strokeWidth
        paint.color = Color.BLACK
    }

    fun setColors(colorList: List<String>, selectedPallet: Boolean) {
        selected = selectedPallet
        colors.clear()
        colorList.forEach { colors.add(it) }
        requestLayout()
        invalidate()
    }

    /**
     * Each stripe is width / colors.size wide: for a 300 px view with 3 colors, the stripes span
     * 0–100, 100–200 and 200–300. A string that Color.parseColor rejects throws and ends the loop,
     * so later stripes are skipped but the border is still drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL_AND_STROKE
        offsetX = 0f
        try {
            for (i in colors.indices) {
                paint.color = Color.parseColor(colors[i])
                canvas.drawRect(
                    offsetX,
                    0f,
                    offsetX + (width.toFloat() / colors.size),
                    height.toFloat(),
                    paint
                )
                offsetX += (width.toFloat() / colors.size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = if (selected) selectedColor else defaultColor
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    /**
     * Width and height are both set from heightMeasureSpec, replacing what the superclass
     * measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(heightMeasureSpec, heightMeasureSpec)
    }
}
