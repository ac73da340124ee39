/*
 * Optionally attaches a snap helper to a list and adds one scroll listener that tracks the adapter
 * position of the snap view. In NOTIFY_ON_SCROLL mode, each change of that position is reported
 * with its view while the list scrolls. Any non-idle scroll state reports snapping, and reaching
 * idle reports the last tracked position.
 */
package snap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** Joins a snap helper to a list and tells a [SnapListener] which item sits at the snap point. */
object SnapHelperUtil {

    /** [attachSnapHelper] false: the caller has attached [snapHelper] to the list already. */
    fun attach(
        recyclerView: RecyclerView, attachSnapHelper: Boolean, snapHelper: SnapHelper, mode: SnapMode, listener: SnapListener
    ) {
        if (attachSnapHelper) snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each attach keeps its own value, starting at NO_POSITION, so the first item found
            // always counts as a change.
            private var snapPosition = RecyclerView.NO_POSITION

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (mode == SnapMode.NOTIFY_ON_SCROLL) notifyIfMoved(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling both call onSnapping, so it can fire more than once in one
                // gesture.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    listener.onSnapping()
                    return
                }
                // Skipped while nothing has been tracked, for example when the list has not yet
                // scrolled in NOTIFY_ON_SCROLL mode. Otherwise the last position is reported at
                // every rest, even if it has not changed.
                if (snapPosition != RecyclerView.NO_POSITION) listener.onSnapped(snapPosition)
            }

            private fun notifyIfMoved(recyclerView: RecyclerView) {
                // With no snap view, as in an empty list, the tracked position stays as it was.
                val view = snapHelper.findSnapView(recyclerView.layoutManager) ?: return
                val position = recyclerView.getChildAdapterPosition(view)
                // A view without an adapter position is ignored, and repeats of the current item
                // are not reported.
                if (position != RecyclerView.NO_POSITION && position != snapPosition) {
                    snapPosition = position
                    listener.onSnapPositionChange(position, view)
                }
            }
        })
    }

    fun attachSnapHelperWithListener(
        recyclerView: RecyclerView, attachSnapHelper: Boolean, snapHelper: SnapHelper, mode: SnapMode, listener: SnapListener
    ) = attach(recyclerView, attachSnapHelper, snapHelper, mode, listener)
}
