// Stand-in for the snappysmoothscroller library's SnappyLinearLayoutManager (not served by any
// registry): a LinearLayoutManager whose smooth scroll ends with the target item at the snap
// gravity, over a set duration. Only the members the app calls.
package com.nshmura.snappysmoothscroller

import android.content.Context
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import snap.SnapGravity

open class SnappyLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private var snapDuration = 0
    private var seekDuration = 0
    private var interpolator: Interpolator? = null
    private var gravity = SnapGravity.CENTER

    /** Sets the time of the final move onto the target, in milliseconds. */
    fun l(duration: Int) {
        snapDuration = duration
    }

    /** Sets the time of the move towards a target not yet laid out, in milliseconds. */
    fun k(duration: Int) {
        seekDuration = duration
    }

    fun m(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun n(gravity: SnapGravity) {
        this.gravity = gravity
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

            override fun calculateTimeForScrolling(dx: Int): Int =
                if (seekDuration > 0) seekDuration else super.calculateTimeForScrolling(dx)

            override fun onTargetFound(targetView: android.view.View, state: RecyclerView.State, action: Action) {
                val dx = calculateDxToMakeVisible(targetView, SNAP_TO_ANY)
                val dy = calculateDyToMakeVisible(targetView, SNAP_TO_ANY)
                val time = if (snapDuration > 0) snapDuration else calculateTimeForDeceleration(Math.hypot(dx.toDouble(), dy.toDouble()).toInt())
                if (time > 0) action.update(-dx, -dy, time, interpolator ?: mDecelerateInterpolator)
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
