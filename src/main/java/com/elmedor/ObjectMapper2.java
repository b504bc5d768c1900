/*
 * Single-method function interface that turns one object into another via apply.
 */
package com.elmedor;

public interface ObjectMapper2 {
    Object apply(Object element);
}
