<<<<<<< HEAD
package com.elmedor

import kotlin.random.Random

/**
 * The engine's source of random numbers, e.g. for spreading refreshes over time.
 */
object RandomHolder : Random() {

    override fun nextBits(bitCount: Int): Int = Random.Default.nextBits(bitCount)
}
||||||| 5a31f77
=======
package com.elmedor

import kotlin.random.Random

/**
 * The engine's source of random numbers for its timings.
 */
object RandomHolder : Random() {
    override fun nextBits(bitCount: Int): Int = Random.Default.nextBits(bitCount)
}
>>>>>>> main
