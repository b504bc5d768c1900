/*
 * Interface exposing a single value, typed as Object, through getValue.
 */
package com.elmedor;

public interface ValueHolder
{
    Object getValue();
}
