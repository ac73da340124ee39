/*
 * A card view that fills its whole canvas with the shader last given to setShader and redraws
 * after each change.
 */
package com.evrolix.mycolorpicker.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet

import com.google.android.material.card.MaterialCardView

class GradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // drawPaint covers the entire canvas, so this fill paints over whatever super.onDraw drew
        // for the card.
        canvas.drawPaint(paint)
    }

    fun setShader(shader: Shader?) {
        paint.shader = shader
        invalidate()
    }
}
