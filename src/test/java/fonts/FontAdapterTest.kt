package fonts

import android.view.View
import android.widget.FrameLayout
import com.lanrator.lib.constant.app.Typefaces
import com.lanrator.lib.constant.views.recycler.fonts.MyRecyclerViewHorizontal
import com.tordevik.postro.room.FontItems
import com.tordevik.postro.room.Fonts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FontAdapterTest {

    @Test
    fun aTappedFontReportsWhetherItsPackageIsCustom() {
        val context = RuntimeEnvironment.getApplication()
        val clicks = mutableListOf<String>()
        val adapter = FontAdapter(context, Typefaces(), MyRecyclerViewHorizontal(context, null),
            object : FontAdapter.OnFontItemClickListener {
                override fun onFontItemClick(parentFontPosition: Int, childFontPosition: Int, custom: Boolean) {
                    clicks += "$parentFontPosition-$childFontPosition-$custom"
                }
            })
        adapter.submitFonts(listOf(
            Fonts(false).apply { items = listOf(FontItems("Arvo", "Arvo-Regular.ttf")) },
            Fonts(true).apply { items = listOf(FontItems("Mine", "mine.ttf")) }
        ))
        for (position in 0..1) {
            val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
            adapter.onBindViewHolder(holder, position)
            val inner = holder.binding.recyclerView
            inner.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            inner.layout(0, 0, 400, 800)
            inner.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        assertEquals(listOf("0-0-false", "1-0-true"), clicks)
    }
}
