/*
 * Interface for anything that can supply a string label via getLabel.
 */
package com.elmedor;

public interface StringProvider {
    String getLabel();
}
