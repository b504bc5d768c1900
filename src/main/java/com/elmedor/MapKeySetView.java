/*
 * Adapts a MapBuilder to Kotlin's AbstractMutableSet so that code expecting a mutable set of keys
 * works on the map itself; iteration goes through MapBuilder.KeysItr.
 */
package com.elmedor;

import java.util.Iterator;

import kotlin.collections.AbstractMutableSet;
import kotlin.collections.builders.MapBuilder;

/**
 * Live view of a MapBuilder's keys. Size, lookups, removals and clear act directly on the map.
 */
public final class MapKeySetView extends AbstractMutableSet {

    private final MapBuilder map;

    public MapKeySetView(MapBuilder map) {
        this.map = map;
    }

    @Override
    public boolean add(Object element) {
        // A key alone has no value to store, so insertion is refused.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public Iterator iterator() {
        return new MapBuilder.KeysItr(this.map);
    }

    @Override
    public boolean remove(Object element) {
        // Checking containsKey first lets the result report presence even for keys mapped to null.
        if (this.map.containsKey(element)) {
            this.map.remove(element);
            return true;
        } else {
            return false;
        }
    }
}
