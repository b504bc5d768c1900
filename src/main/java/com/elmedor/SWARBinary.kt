package com.elmedor

/**
 * Control words of a set with no slots: the sentinel byte (0xFF) followed by empty bytes (0x80),
 * and a second word so that a group read can always take the spill from the next word.
 */
@JvmField
internal val emptyControl = longArrayOf(-0x7f7f7f7f7f7f7f01L, -1L)

internal object SWARBinary {
    private val EMPTY_KEYS = LongArray(0)

    fun emptyKeys(): LongArray = EMPTY_KEYS
}
