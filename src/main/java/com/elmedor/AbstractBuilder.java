/*
 * Abstract class with no members, usable only as a supertype for subclasses.
 */
package com.elmedor;

public abstract class AbstractBuilder {
}
