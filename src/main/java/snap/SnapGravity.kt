package snap

/** Where a snapping list brings its target item. */
enum class SnapGravity { CENTER }
