package com.elmedor;

/**
 * A lobby entry found by its key.
 */
public interface KeyedItem {
    String getKey();
}
