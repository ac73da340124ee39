/*
 * Checks BottomTabAdapter: before any selection the first tab is BACKGROUND_PACKAGES, selecting
 * FONT after TYPE_TEXT makes TEXT the first tab, and a bound row shows its tab's name and reports
 * a tap as that tab with its position.
 */
package tabs

import android.widget.FrameLayout
import app.util.FilterType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The editor's bottom tabs: the tools of the chosen type, and a tap reported with its place. */
@RunWith(RobolectricTestRunner::class)
class BottomTabAdapterTest {

    @Test
    fun typeShowsItsToolsAndTapReportsTool() {
        val taps = mutableListOf<Pair<FilterType, Int>>()
        val adapter = BottomTabAdapter(object : BottomTabAdapter.ColorPickerListener {
            override fun onTabSelected(tab: FilterType, position: Int) {
                taps.add(tab to position)
            }
        })
        assertEquals(FilterType.BACKGROUND_PACKAGES, adapter.getTabs()[0])

        adapter.selectType(FilterType.TYPE_TEXT)
        adapter.selectType(FilterType.FONT)
        assertEquals(FilterType.TEXT, adapter.getTabs()[0])

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public wrappers around
        // onCreateViewHolder and onBindViewHolder, so the adapter's own code runs.
        val holder = adapter.createViewHolder(parent, 0)
        adapter.bindViewHolder(holder, 1)
        assertEquals("FONT", holder.binding.textView.text.toString())
        holder.binding.root.performClick()
        assertEquals(listOf(FilterType.FONT to 1), taps)
    }
}
