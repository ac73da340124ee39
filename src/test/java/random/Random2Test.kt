/*
 * Checks Random2's bounded draws: nextIntRange stays inside [from, until) and reaches every value
 * of a small range, nextBits gives non-negative values below 2^width, and an empty range throws.
 */
package random

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class Random2Test {
    @Test
    fun intsStayInTheAskedRange() {
        // A power-of-two span, another span, and one wider than Int.MAX_VALUE.
        for ((from, until) in listOf(10 to 18, -7 to 5, -10 to Int.MAX_VALUE)) {
            repeat(2000) {
                val n = Random2.nextIntRange(from, until)
                assertTrue("$n in [$from, $until)", n >= from && n < until)
            }
        }
        // Every value of a small range turns up.
        assertEquals((0 until 6).toSet(), List(2000) { Random2.nextIntRange(0, 6) }.toSet())
    }

    @Test
    fun bitsHaveTheAskedWidth() {
        assertEquals(0, Random2.nextBits(0))
        for (width in 1..31) {
            val drawn = List(200) { Random2.nextBits(width) }
            // The bound is a Long because 1 shl 31 overflows to Int.MIN_VALUE.
            assertTrue("width $width", drawn.all { it >= 0 && it.toLong() < (1L shl width) })
            // If draws are uniform, each one sets the top bit with chance one half, so 200 misses
            // in a row has chance 2^-200.
            if (width >= 8) assertTrue("width $width", drawn.any { it >= (1 shl (width - 1)) })
        }
    }

    @Test
    fun refusesAnEmptyRange() {
        val error = assertThrows(IllegalArgumentException::class.java) { Random2.nextIntRange(5, 5) }
        assertEquals("Random range is empty: [5, 5).", error.message)
    }
}
