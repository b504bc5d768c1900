package com.elmedor

object SparseArrayUtils {
    private val DELETED = Any()

    /** The marker that a deleted slot holds until gc compacts it away. */
    @JvmStatic
    fun deleted(): Any = DELETED

    /** The value stored under key, or null when the key is absent or its entry deleted. */
    @JvmStatic
    fun get(array: SparseArray, key: Int): Any? {
        val i = ContainerHelpers.binarySearch(array.mKeys, array.mSize, key)
        return if (i < 0 || array.mValues[i] === DELETED) null else array.mValues[i]
    }

    /** Moves the live entries down over the deleted ones, keeping their order. */
    @JvmStatic
    fun gc(array: SparseArray) {
        val keys = array.mKeys
        val values = array.mValues
        var live = 0
        for (i in 0 until array.mSize) {
            val value = values[i]
            if (value !== DELETED) {
                if (i != live) {
                    keys[live] = keys[i]
                    values[live] = value
                    values[i] = null
                }
                live++
            }
        }
        array.mGarbage = false
        array.mSize = live
    }
}
