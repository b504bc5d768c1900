/*
 * Checks that ByteArrayBuilder keeps its starting bytes and grows past them. Two initial bytes
 * plus 28 appended give 30 bytes valued 1 to 30, and build() returns the same contents.
 */
package com.elmedor

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ByteArrayBuilderTest {
    @Test
    fun appendsAfterTheStartingBytesAndGrows() {
        val builder = ByteArrayBuilder(byteArrayOf(1, 2))
        for (b in 3..30) builder.append(b.toByte())
        assertEquals(30, builder.getSize())
        assertArrayEquals(ByteArray(30) { (it + 1).toByte() }, builder.toByteArray())
        assertArrayEquals(builder.toByteArray(), builder.build() as ByteArray)
    }
}
