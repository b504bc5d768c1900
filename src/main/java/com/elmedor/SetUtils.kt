package com.elmedor

object SetUtils {
    /**
     * The least common multiple of the values, so that a count of that many spans divides evenly
     * by each of them. An empty set gives 1.
     */
    @JvmStatic
    fun compute(values: Set<Int>): Int {
        return values.fold(1) { lcm, value -> lcm / gcd(lcm, value) * value }
    }

    @JvmStatic
    fun <T> fromArray(vararg elements: T): Set<T> = elements.toSet()

    private tailrec fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)
}
