package com.elmedor

/** The byte-array operations ByteArrayBuilder works through. */
object ByteArrays {
    fun capacity(bytes: ByteArray): Int = bytes.size

    /** The built result is the byte array itself. */
    fun build(bytes: ByteArray): Any = bytes

    /** Takes a freshly copied array as the builder's own buffer. */
    fun own(bytes: ByteArray): ByteArray = bytes

    fun set(bytes: ByteArray, index: Int, b: Byte) {
        bytes[index] = b
    }
}
