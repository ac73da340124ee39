package filter

import sticker.filter.GeometryUtils

/** A bar progress (0 to 100) as a value between min and max: GeometryUtils.clampRange. */
fun Float.toRange(min: Float, max: Float): Int = GeometryUtils.clampRange(toInt(), min.toInt(), max.toInt())
