/*
 * Sorts three pairs with PairSecondComparator and expects them ordered by their second values,
 * ascending.
 */
package com.elmedor.library

import org.junit.Assert.assertEquals
import org.junit.Test

class PairSecondComparatorTest {
    @Test
    fun ordersPairsBySecond() {
        val pairs = listOf("c" to 3, "a" to 1, "b" to 2).sortedWith(PairSecondComparator<String>())
        assertEquals(listOf("a", "b", "c"), pairs.map { it.first })
    }
}
