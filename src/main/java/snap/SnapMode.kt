package snap

/** When a snapping list reports a new item at its snap point: while it scrolls, or once it rests. */
enum class SnapMode { NOTIFY_ON_SCROLL, NOTIFY_ON_SCROLL_STATE_IDLE }
