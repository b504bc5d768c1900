package com.elmedor

object ContainerHelpers {
    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /**
     * Rounds a needed capacity up to a power of two, at least 4, so that growing one entry at a
     * time copies the arrays only a logarithmic number of times.
     */
    @JvmStatic
    fun idealIntArraySize(need: Int): Int = if (need <= 4) 4 else Integer.highestOneBit(need - 1) shl 1

    /**
     * Searches the first size keys, which are in ascending order. Returns the key's index, or
     * the bitwise inverse of the index where it would be inserted.
     */
    @JvmStatic
    fun binarySearch(keys: IntArray, size: Int, key: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midKey = keys[mid]
            when {
                midKey < key -> lo = mid + 1
                midKey > key -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }
}
