/*
 * Checks SemanticVersion.readFrom, which reads an int count and then that many ints, and checks
 * isAtLeastRelease on the result.
 */
package version

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.EOFException

class SemanticVersionTest {
    /**
     * Writes each int as four big-endian bytes, the form DataOutputStream gives; for example, 3
     * becomes 00 00 00 03.
     */
    private fun stream(vararg ints: Int) = ByteArrayInputStream(
        ByteArrayOutputStream().also { out -> DataOutputStream(out).use { d -> ints.forEach(d::writeInt) } }.toByteArray()
    )

    @Test
    fun readsACountThenTheNumbers() {
        val version = SemanticVersion.readFrom(stream(3, 1, 2, 0))
        assertEquals(listOf(1, 2, 0), version.toArray().toList())
        assertTrue(version.isAtLeastRelease())
        assertFalse(SemanticVersion.readFrom(stream(3, 1, 0, 6)).isAtLeastRelease())
        assertEquals(0, SemanticVersion.readFrom(stream(0)).toArray().size)
    }

    @Test
    fun aShortStreamFails() {
        // A count of 3 with only two numbers after it runs out of bytes.
        assertThrows(EOFException::class.java) { SemanticVersion.readFrom(stream(3, 1, 0)) }
    }
}
