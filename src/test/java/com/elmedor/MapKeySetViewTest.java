/*
 * Checks MapKeySetView over a kotlin MapBuilder as a live view. It lists the map's keys, removal
 * goes through to the map and returns false the second time, and later puts show up. Adding throws
 * UnsupportedOperationException, and clear empties the map.
 */
package com.elmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import kotlin.collections.builders.MapBuilder;
import org.junit.Test;

public class MapKeySetViewTest {
    @Test
    public void actsOnTheMapAndRefusesAdds() {
        MapBuilder<String, Integer> map = new MapBuilder<>();
        map.put("a", 1);
        map.put("b", 2);
        MapKeySetView keys = new MapKeySetView(map);
        assertEquals(Set.of("a", "b"), new HashSet<Object>(keys));
        assertTrue(keys.remove("a"));
        assertFalse(keys.remove("a"));
        assertEquals(1, map.size());
        map.put("c", 3);
        assertTrue(keys.contains("c"));
        assertEquals(2, keys.size());
        assertThrows(UnsupportedOperationException.class, () -> keys.add("d"));
        keys.clear();
        assertTrue(map.isEmpty());
    }
}
