package scrolling

import androidx.recyclerview.widget.RecyclerView

/** Scroll listener for the lists that act when scrolling changes state. */
abstract class ScrollStateListener : RecyclerView.OnScrollListener()
