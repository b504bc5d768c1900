package com.elmedor;

/**
 * A choice shown to the player by its localized label.
 */
public interface Labeled {
    String getLabel();
}
