/*
 * Wraps Kotlin's internal BinaryVersion, adding a fixed release mark of 1.0.7 and a reader for
 * versions stored as a count followed by that many ints.
 */
package version

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

/**
 * The numbers are copied before being handed to BinaryVersion, so a later change to the caller's
 * array does not alter this version.
 */
class SemanticVersion(vararg numbers: Int) :
    BinaryVersion(*(numbers.copyOf())) {

    fun isAtLeastRelease(): Boolean = isAtLeast(RELEASE)

    companion object {
        @JvmField
        val RELEASE = SemanticVersion(*intArrayOf(1, 0, 7))

        @JvmField
        val EMPTY = SemanticVersion()

        /**
         * Reads a count followed by that many version numbers.
         */
        @Throws(IOException::class)
        fun readFrom(input: InputStream): SemanticVersion {
            val stream = DataInputStream(input)
            // Ints are read big-endian, as DataInputStream does. A count of 0 or less gives an
            // empty version, and a stream that ends early throws EOFException. The ints 3, 1, 0, 7
            // give 1.0.7.
            val length = stream.readInt()
            val array: MutableList<Int> = ArrayList(10)
            for (i in 1..length) {
                array.add(stream.readInt())
            }
            return SemanticVersion(*array.toIntArray())
        }
    }
}
