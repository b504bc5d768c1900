package com.elmedor

import kotlin.random.Random

/**
 * The engine's source of random numbers for its timings.
 */
object RandomHolder : Random() {
    override fun nextBits(bitCount: Int): Int = Random.Default.nextBits(bitCount)
}
