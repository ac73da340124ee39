/*
 * A bottom sheet behavior that declines every touch and nested-scroll hook, so drags on the sheet
 * and scrolling inside it cannot move it. Any state changes made in code are left to the inherited
 * BottomSheetBehavior logic.
 */
package com.lanrator.lib.constant.app

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

class UserLockBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) :
    BottomSheetBehavior<V>(context, attrs) {
    /**
     * Returning false from both touch hooks means CoordinatorLayout never hands the gesture to
     * this behavior for dragging.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) = false
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) = false
    /**
     * Both overloads refuse nested scrolling. The pre-scroll, stop and fling overrides below are
     * emptied or return false, so the base class cannot react through those paths either.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int
    ) = false

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V,
        directTargetChild: View, target: View,
        axes: Int, type: Int
    ) = false

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        dx: Int, dy: Int, consumed: IntArray
    ) {
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View) {
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int
    ) {
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        velocityX: Float, velocityY: Float
    ) = false
}
