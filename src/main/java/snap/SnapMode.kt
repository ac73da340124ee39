package snap

/** When a snapping list reports a new item at its snap point: while it scrolls. */
enum class SnapMode { NOTIFY_ON_SCROLL }
