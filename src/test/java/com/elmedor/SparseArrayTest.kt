package com.elmedor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Checks SparseArray's ordered int keys, its growth past the initial capacity, deletion, value
 * replacement and cloning, all through its public calls.
 */
class SparseArrayTest {
    @Test
    fun keysStayInOrderAndGrowPastTheInitialCapacity() {
        // A capacity of 2 with five distinct keys forces at least one growth.
        val array = SparseArray(2)
        for (key in intArrayOf(30, 10, 20, 50, 40)) array.put(key, "v$key")
        // A put on an existing key replaces its value, so the size stays 5.
        array.put(20, "twenty")
        assertEquals(5, array.size())
        assertEquals("{10=v10, 20=twenty, 30=v30, 40=v40, 50=v50}", array.toString())
        assertEquals(3, array.indexOfKey(40))
        // A missing key gives a negative index. Key 25 would go in at index 2, and ~2 is -3.
        assertEquals(-3, array.indexOfKey(25))
        assertNull(array[25])
    }

    @Test
    fun deleteMarksASlotThatIsReusedOrCompacted() {
        val array = SparseArray()
        array.put(1, "a")
        array.put(2, "b")
        array.put(3, "c")
        // Keys are [1, 2, 3]. Afterwards key 2 is gone and keys 1 and 3 remain, so the argument
        // picks the entry at index 1. That leaves size 2 with key 3 at index 1.
        array.delete(1)
        assertNull(array[2])
        assertFalse(array.containsKey(2))
        assertEquals(2, array.size())
        assertEquals(3, array.keyAt(1))

        array.put(5, "e")
        // Keys are now [1, 3, 5]. Index 0 holds key 1, so that entry is removed, and key 0 then
        // goes into that slot ahead of 3 and 5.
        array.delete(0)
        // An insert into the deleted slot takes it over without shifting.
        array.put(0, "z")
        assertEquals("{0=z, 3=c, 5=e}", array.toString())
    }

    @Test
    fun replaceValueAndCloneWorkByKeyOnCopiedArrays() {
        val array = SparseArray()
        array.put(7, "x")
        assertEquals("x", array.replaceValue(7, "y"))
        // Replacing a missing key returns null and adds nothing, which the size of 1 below
        // confirms.
        assertNull(array.replaceValue(8, "q"))
        val clone = array.clone()
        clone.put(9, "w")
        // The put on the clone leaves the original at one entry, so the two do not share storage.
        assertEquals(1, array.size())
        assertEquals("y", clone[7])
    }
}
