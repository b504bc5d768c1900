/*
 * An abstract class with no members, so it can only be subclassed.
 */
package com.elmedor;

public abstract class AbstractEmptyHolder {
}
