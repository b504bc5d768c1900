package com.elmedor

object ComparisonUtils {
    /** Negative, zero or positive as a is less than, equal to or greater than b. */
    @JvmStatic
    fun compareInts(a: Int, b: Int): Int = if (a < b) -1 else if (a == b) 0 else 1
}
