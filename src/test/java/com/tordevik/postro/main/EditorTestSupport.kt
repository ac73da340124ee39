package com.tordevik.postro.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.evrolix.mystickers.ADrawView
import com.paulomidia.R
import com.tordevik.postro.awaitMain
import com.tordevik.postro.home.TemplateActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * A new design opened in the editor as a user makes one: the home screen's add sheet, the size
 * picker's colour result, then the intent the home screen starts the editor with.
 */
fun openNewDesign(color: String = "#3366CC", width: Int = 1080, height: Int = 1080): ActivityController<MainActivity> {
    val home = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
    home.findViewById<android.view.View>(R.id.fab).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
    sheet.findViewById<TextView>(R.id.button_background_color).performClick()
    val sizes = shadowOf(home).nextStartedActivityForResult
    shadowOf(home).receiveResult(sizes.intent, Activity.RESULT_OK, Intent()
        .putExtra("param_color", color).putExtra("param_width", "$width")
        .putExtra("param_height", "$height").putExtra("param_title", "Test design"))
    val editor: Intent = awaitMain {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        shadowOf(home).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
    }
    return Robolectric.buildActivity(MainActivity::class.java, editor).setup().also {
        awaitMain<ADrawView> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); it.get().canvas().takeIf { c -> c.width > 0 } }
    }
}

fun MainActivity.canvas(): ADrawView = findViewById(R.id.aDrawView)

/** A finger on the view: down at the first point, moves through the rest, up at the last. */
fun View.touch(vararg points: Pair<Float, Float>) {
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0].first, points[0].second, 0))
    points.drop(1).forEach { dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, it.first, it.second, 0)) }
    dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, points.last().first, points.last().second, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
