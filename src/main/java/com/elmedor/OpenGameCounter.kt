package com.elmedor

/**
 * The games open in containers, by kind: 1 poker, 2 casino; 0 counts them all. The casino's game
 * container counts itself from its creation to its destruction.
 */
object OpenGameCounter {
    const val ALL = 0
    const val POKER = 1
    const val CASINO = 2

    private val open = IntArray(3)

    @Synchronized
    fun opened(kind: Int) {
        open[kind]++
    }

    @Synchronized
    fun closed(kind: Int) {
        if (open[kind] > 0) open[kind]--
    }

    @Synchronized
    fun countOf(kind: Int): Int = if (kind == ALL) open[POKER] + open[CASINO] else open[kind]
}
