/*
 * Inline wrapper over an Int; the private constructor leaves the two companion constants, raw 1
 * and 2, as the only values made here.
 */
package com.elmedor

@JvmInline
value class BoundedIndex private constructor(val raw: Int) {
        companion object {
                val touchValue: BoundedIndex =
                        BoundedIndex(1)

                val keyboardValue: BoundedIndex =
                        BoundedIndex(2)
        }

        /**
         * Matching is by raw value, so any other raw value prints as Error.
         */
        override fun toString(): String = when {
                equals(touchValue) -> "Touch"
                equals(keyboardValue) -> "Keyboard"
                else -> "Error"
        }
}
