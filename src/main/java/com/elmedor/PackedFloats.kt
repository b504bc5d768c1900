package com.elmedor

import androidx.compose.ui.unit.Density

class PackedFloats {
    companion object {
        /**
         * Both values NaN; the default when nothing is specified.
         */
        private val UNSPECIFIED = pack(Float.NaN, Float.NaN)

        /**
         * Holds Float.NaN's raw bits in both halves. equalsPacked matches it only against a pack
         * of those same bits.
         */
        fun getUnspecified(): Long {
            return UNSPECIFIED
        }

        /**
         * Creates a package from two floats, using one 32 bit section of the package for each
         * float.
         */
        @JvmStatic
        fun pack(value1: Float, value2: Float) = identity(
            (java.lang.Float.floatToRawIntBits(value1).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(value2).toLong() and 0xFFFFFFFFL)
        )

        /**
         * In pack, value2's bits are masked to 32, so a negative float such as -1f doesn't
         * sign-extend over value1 in the high half.
         */
        private fun identity(value: Long) = value

        @JvmStatic
        fun packDensity(density: Density): Long {
            return pack(density.density, density.fontScale)
        }

        @JvmStatic
        fun equalsPacked(pair1: Long, pair2: Long): Boolean {
            // Compares raw bits, so 0f and -0f differ, and identical NaN bits count as equal.
            return pair1 == pair2
        }
    }
}
