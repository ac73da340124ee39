package random

import java.io.Serializable
import platform.PlatformRandomProvider

/**
 * Subclasses supply raw bits and ints; range sampling is built on top of them here.
 */
public abstract class Random2 {
    /**
     * Returns an [Int] random number with the specified number of random bits positioned in the lowest bits,
     * and the rest of the higher bits set to zero.
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random `Int` number between 0 (inclusive) and [until] (exclusive).
     * @param until The bound of the interval to return a random value from. Must be positive.
     */
    public abstract fun nextIntUntil(until: Int): Int

    /**
     * Returns a random `Int` number.
     */
    public abstract fun nextInt2(): Int
    /**
     * Returns a random `Boolean` value.
     */
    public abstract fun nextBoolean2(): Boolean
    /**
     * Returns a random `Int` number from a random number generator in the specified range:
     * greater than or equal to [from] (inclusive) and less than [until] (exclusive).
     *
     * @param from the lower bound for the range to return a random number from.
     * @param until the upper bound for the range to return a random number from.
     */
    open fun nextIntRange(from: Int, until: Int): Int {
        // Throws IllegalArgumentException when until <= from.
        checkRange(from, until)
        
        val difference = until - from
        // A span of exactly 2^31 wraps to Int.MIN_VALUE. For example, from = -1 and until =
        // Int.MAX_VALUE give such a span.
        if (difference > 0 || difference == Int.MIN_VALUE) {
            if (difference and -difference == difference) { // difference is a power of 2 (or Int.MIN_VALUE)
                // The bit count comes from the span: a span of 8 draws 3 bits (0..7), and
                // Int.MIN_VALUE draws 31 bits.
                return from + nextBits(log2(difference))
            } else
                while (true) {
                    // a negative sum means overflow, so draw again
                    val r = nextInt2().ushr(1)
                    val n = r % difference
                    // r - n starts r's block of difference values. A block running past
                    // Int.MAX_VALUE is incomplete, and accepting it would favour small results.
                    if (r - n + (difference - 1) >= 0) {
                        return n + from
                    }
                }
        } else
            while (true) {
                val rnd = nextInt2()
                if (rnd in from..<until) return rnd
            }

    }
    /**
     * The default random number generator; every call is delegated to the platform random source.
     */
    public companion object Default : Random2(), Serializable {
        /**
         * The platform source is fetched once, when Default is initialized.
         */
        private val platformRandom: Random2 = PlatformRandomProvider.instance.defaultRandom()

        // Serialized through a proxy so that deserialization yields this shared instance.
        private fun writeReplace(): Any = SerializationProxy

        /** Returns an [Int] random number with the specified number of random bits positioned in the lowest bits, and the rest of the higher bits set to zero.
         */
        override fun nextBits(bitCount: Int): Int = platformRandom.nextBits(bitCount)

        /**
         * Returns a random `Int` number between 0 (inclusive) and [until] (exclusive).
         * @param until The bound of the interval to return a random value from. Must be positive.
         */
        override fun nextIntUntil(until: Int): Int = platformRandom.nextIntUntil(until)

        override fun nextInt2(): Int = platformRandom.nextInt2()

        override fun nextBoolean2(): Boolean = platformRandom.nextBoolean2()

        /**
         * This is overridden too, so the platform source's own range logic runs instead of the
         * base algorithm.
         */
        override fun nextIntRange(from: Int, until: Int): Int = platformRandom.nextIntRange(from, until)

        private object SerializationProxy : Serializable {
            private fun readResolve(): Any = Random2
        }
    }
}
