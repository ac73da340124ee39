package com.lanrator.lib.constant.views

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec

import com.google.android.material.card.MaterialCardView

/**
 * Card that is always square: its width is set to the height it is measured to, and the children
 * are measured again inside that square.
 */
class SquareHeightCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        super.onMeasure(size, size)
    }
}
