package com.elmedor

/**
 * A growable buffer that appends at getSize() and hands out its content through build().
 */
abstract class AbstractByteBuilder {
    abstract fun getSize(): Int

    /** Makes room for at least i elements; with no argument, for one more. */
    abstract fun ensureCapacity(i: Int = getSize() + 1)

    abstract fun build(): Any
}
