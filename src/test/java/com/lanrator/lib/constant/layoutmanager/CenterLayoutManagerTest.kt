package com.lanrator.lib.constant.layoutmanager

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CenterLayoutManagerTest {

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    @Test
    fun smoothScrollEndsWithTheTargetInTheMiddle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        list.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 100) })
            override fun onBindViewHolder(holder: Holder, position: Int) {}
            override fun getItemCount() = 30
        }
        activity.setContentView(list, ViewGroup.LayoutParams(1000, 100))
        shadowOf(Looper.getMainLooper()).idle()

        list.smoothScrollToPosition(12)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val target = list.layoutManager!!.findViewByPosition(12)!!
        assertEquals(500, (target.left + target.right) / 2)
    }
}
