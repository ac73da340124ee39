package com.lanrator.lib.constant.views

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.View.MeasureSpec
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
    )

    private fun View.measured(width: Int, height: Int): Pair<Int, Int> {
        measure(width, height)
        return measuredWidth to measuredHeight
    }

    @Test
    fun squareViewsTakeTheOtherSidesSize() {
        val exactly = { size: Int -> MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) }
        val any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        assertEquals(100 to 100, SquareWidthImageView(context).measured(exactly(100), any))
        assertEquals(80 to 80, SquareHeightImageView(context).measured(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), exactly(80)))
        assertEquals(60 to 60, SquareHeightCardView(context).measured(exactly(300), exactly(60)))
    }

    @Test
    fun centrePointBarFillsFromTheMiddleAndSwitchesBack() {
        val bar = SeekBarCentered(context)
        bar.max = 200
        bar.progress = 150
        val start = bar.progressDrawable
        bar.setCenterPointBar(true)
        val centred = bar.progressDrawable as LayerDrawable
        assertNotSame(start, centred)
        assertEquals(150, bar.progress)
        assertEquals(7500, centred.findDrawableByLayerId(android.R.id.progress).level)
        bar.setCenterPointBar(false)
        assertSame(start, bar.progressDrawable)
    }
}
