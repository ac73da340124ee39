/*
 * Range checks and bit helpers for Random2: log2(8) is 3, and takeUpperBits returns 0 when
 * bitCount is 0 via the sign mask.
 */
package random

internal fun emptyRangeMessage(from: Any, until: Any): String =
    "Random range is empty: [${from}, ${until})."

internal fun checkRange(from: Int, until: Int) {
    require(until > from) { emptyRangeMessage(from, until) }
}

internal fun log2(value: Int): Int =
    31 - Integer.numberOfLeadingZeros(value)
internal fun Int.takeUpperBits(bitCount: Int): Int = (this ushr (32 - bitCount)) and (-bitCount).shr(31)
