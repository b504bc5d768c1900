/*
 * Checks that GrowableAtomicArray reads an index past its end as null and grows on set: from size
 * 2, set(2) gives 4 and set(9) gives 10, and earlier values are kept.
 */
package com.elmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GrowableAtomicArrayTest {
    @Test
    public void readsPastTheEndAsNullAndGrowsOnSet() {
        GrowableAtomicArray array = new GrowableAtomicArray(2);
        array.set(1, "b");
        assertNull(array.get(5));
        array.set(2, "c");
        assertEquals(4, array.size());
        array.set(9, "j");
        assertEquals(10, array.size());
        assertEquals("b", array.get(1));
        assertEquals("c", array.get(2));
        assertEquals("j", array.get(9));
    }
}
