package app.ui

/** One swatch of a colour carousel: its place in the list and its "#rrggbb" colour. */
data class ColorItem(val position: Int, val color: String)
