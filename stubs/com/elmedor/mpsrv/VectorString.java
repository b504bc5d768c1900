// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a vector of strings.
package com.elmedor.mpsrv;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public class VectorString extends AbstractList<String> implements RandomAccess {
    private final List<String> items = new ArrayList<>();

    public VectorString() {
    }

    public VectorString(Collection<String> items) {
        this.items.addAll(items);
    }

    @Override
    public String get(int index) {
        return items.get(index);
    }

    @Override
    public String set(int index, String value) {
        return items.set(index, value);
    }

    @Override
    public void add(int index, String value) {
        items.add(index, value);
    }

    @Override
    public String remove(int index) {
        return items.remove(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
