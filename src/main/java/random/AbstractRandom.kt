/*
 * Backs Random2 with a subclass-supplied java.util.Random; nextBits keeps the upper bitCount bits
 * of one nextInt.
 */
package random

import java.util.Random

abstract class AbstractRandom : Random2() {
    abstract val impl: Random

    override fun nextBits(bitCount: Int): Int = impl.nextInt().takeUpperBits(bitCount)
    override fun nextIntUntil(until: Int): Int = impl.nextInt(until)
    override fun nextInt2(): Int = impl.nextInt()
    override fun nextBoolean2(): Boolean = impl.nextBoolean()
}
