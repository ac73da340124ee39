package decoration

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for the snapping lists: a gap on both sides of every item along the list, and half the
 * container's free space before the first and after the last item so that they too can reach the
 * middle.
 */
class SpacingItemDecoration(
    private val orientation: Int, containerSize: Int, itemSize: Int
) : RecyclerView.ItemDecoration() {
    private val edge = (containerSize - itemSize) / 2
    private var gap = 0

    /** For a list padded by half its size: 4 dp on each side of every item. */
    constructor(context: Context, orientation: Int) : this(orientation, 0, 0) {
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val before = gap + if (position == 0) edge else 0
        val after = gap + if (position == state.itemCount - 1) edge else 0
        if (orientation == RecyclerView.HORIZONTAL) outRect.set(before, 0, after, 0)
        else outRect.set(0, before, 0, after)
    }
}
