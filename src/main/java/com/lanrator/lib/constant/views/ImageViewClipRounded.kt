/*
 * An image view whose drawing is clipped to a rounded rectangle over its full bounds. The outline
 * provider set in init supplies the shape, and clipToOutline applies it.
 */
package com.lanrator.lib.constant.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.appcompat.widget.AppCompatImageView

import app.util.dpToPixelsFloat

class ImageViewClipRounded @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 1
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = RoundedOutlineProvider()
        clipToOutline = true
    }

    class RoundedOutlineProvider : ViewOutlineProvider() {
        /**
         * Builds the shape from the view's current width and height each time it is asked, with an
         * 8 dp corner radius.
         */
        override fun getOutline(view: View, outline: Outline) {
            val radius = 8.dpToPixelsFloat  // Change this value to adjust the corner radius
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

}
