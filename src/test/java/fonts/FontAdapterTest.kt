package fonts

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewVertical
import com.tordevik.postro.room.FontItems
import com.tordevik.postro.room.Fonts
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FontAdapterTest {

    private val names = listOf("Arvo-Regular.ttf", "Arvo-Bold.ttf", "CarroisGothicSC-Regular.ttf", "Arvo-Regular.ttf", "Arvo-Bold.ttf")

    private fun group(custom: Boolean) = Fonts(custom, visible = true).apply {
        items = names.mapIndexed { i, name -> FontItems("Font $i", name) }
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(144, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 144)
    }

    private fun firstText(row: MyRecyclerViewVertical): TextView =
        ((row.getChildAt(0) as ViewGroup).getChildAt(0)) as TextView

    @Test
    fun carouselShowsEachFontInItsTypefaceAndReportsTheCentredFont() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The custom group's font sits in the app's fonts folder, copied there from the assets.
        val fontDir = StorageManager.getFontDirectory(activity)!!
        for (name in names.distinct()) {
            activity.assets.open("android_fonts/$name").use { input -> File(fontDir + name).outputStream().use { input.copyTo(it) } }
        }
        val typefaces = Typefaces()
        val list = MyRecyclerViewHorizontal(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1000, 144) })
        val clicks = mutableListOf<String>()
        val adapter = FontAdapter(activity, typefaces, list, object : FontAdapter.OnFontItemClickListener {
            override fun onFontItemClick(parentFontPosition: Int, childFontPosition: Int, custom: Boolean) {
                clicks += "$parentFontPosition-$childFontPosition-$custom"
            }
        })
        val centred = mutableListOf<Int>()
        list.setUp(LinearSnapHelper(), adapter, RecyclerView.HORIZONTAL) { centred += it }
        adapter.submitFonts(listOf(group(false), group(true)))
        idleUntil { list.childCount > 0 }
        layout(list)

        // Row 0 (assets): each title is drawn in its own font.
        val row0 = list.layoutManager!!.findViewByPosition(0) as MyRecyclerViewVertical
        idleUntil { firstText(row0).typeface == typefaces.getFromAssets(activity, "android_fonts/Arvo-Regular.ttf") }
        assertSame(typefaces.getFromAssets(activity, "android_fonts/Arvo-Regular.ttf"), firstText(row0).typeface)
        assertEquals("0-0", firstText(row0).tag)

        // Scrolling the row until its third font sits where the first one sat makes it the centred
        // font; getFontAt gives its group, and a child index past the group's end gives nothing.
        layout(list)
        val pitch = row0.layoutManager!!.findViewByPosition(1)!!.top - row0.layoutManager!!.findViewByPosition(0)!!.top
        row0.scrollBy(0, 2 * pitch)
        assertEquals(2, adapter.getChildScrollPosition(0))
        assertEquals("CarroisGothicSC-Regular.ttf", adapter.getFontAt(0, 2)!!.items!![2].fontName)
        assertNull(adapter.getFontAt(0, names.size))
        assertEquals(intArrayOf(0, 2).toList(), adapter.findFontPosition("CarroisGothicSC-Regular.ttf").toList())

        // A tap on a font reports its group and index, and asks the editor (its third argument)
        // to bring the group to the centre, whose centred report then applies the font.
        row0.layoutManager!!.findViewByPosition(1)!!.performClick()
        assertEquals(listOf("0-1-true"), clicks)

        // Row 1 (custom): the fonts come from the fonts folder.
        list.scrollToPosition(1)
        layout(list)
        val row1 = list.layoutManager!!.findViewByPosition(1) as MyRecyclerViewVertical
        layout(list)
        idleUntil { firstText(row1).typeface != null && firstText(row1).typeface == typefaces.getFromPath(fontDir + "Arvo-Regular.ttf") }
        assertNotNull(typefaces.getFromPath(fontDir + "Arvo-Regular.ttf"))
        assertSame(typefaces.getFromPath(fontDir + "Arvo-Regular.ttf"), firstText(row1).typeface)
    }
}
