package com.tordevik.postro.shape

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.paulomidia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShapeActivityTest {

    @Test
    fun listsTheTwentySixShapesAndReturnsTheTappedIndex() {
        val context = RuntimeEnvironment.getApplication()
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context))
        // Every shape the grid asks for is in the assets.
        val assets = context.assets.list("shape")!!.toSet()
        assertEquals((1..26).map { "$it.webp" }.toSet(), assets)

        val activity = Robolectric.buildActivity(ShapeActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(26, recycler.adapter!!.itemCount)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 4000)
        recycler.findViewHolderForAdapterPosition(3)!!.itemView.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra("col", -1))
    }
}
