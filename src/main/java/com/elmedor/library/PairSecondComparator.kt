/*
 * Orders Pairs by their Int second value using ComparisonUtils; arguments that are not Pairs fail
 * the cast.
 */
package com.elmedor.library

import com.elmedor.ComparisonUtils

class PairSecondComparator<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val lSecond = (o1 as Pair<T, Int>).second
        val rSecond = (o2 as Pair<T, Int>).second
        return ComparisonUtils.compareInts(lSecond, rSecond)
    }
}
