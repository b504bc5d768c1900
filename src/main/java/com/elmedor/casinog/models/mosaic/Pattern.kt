/*
 * Builds a layout pattern from a list of combination strings and finds which shape the item at a
 * given position takes. In the horizontal orientation, the constructor swaps any combination whose
 * minimum spans fall below the pattern's span count for a single 1x1 shape. getDimensions walks
 * the combinations in order, subtracting each one's length from the index and remaining count,
 * then delegates to the combination that contains the index.
 */
package com.elmedor.casinog.models.mosaic

import android.text.TextUtils
import com.elmedor.SetUtils
import com.elmedor.mf.FeatureFlag

open class Pattern(
    val orientation: com.elmedor.casinog.models.mosaic.Orientation,
    val strings: List<String>,
    private val spanSizeParam: Int,
    private val autoFill: Boolean
) {

    private val combinations: Array<Combination>

    init {
        combinations = Array(strings.size) { n -> Combination(orientation, strings[n]) }
        if(orientation == com.elmedor.casinog.models.mosaic.Orientation.HORIZONTAL) {
            combinations.forEachIndexed { i, combination ->
                if (combination.getMinimumSpans() < this.getSpans()) {
                    combinations[i] = Combination(orientation, "1")
                }
            }
        }
    }

    fun charAt(index: Int): Char {
        return toString()[index]
    }

    fun getDimensions(index: Int, total: Int): com.elmedor.casinog.models.mosaic.Dimensions {
        // The index wraps modulo the pattern length, and realLength counts the items left from the
        // start of this repetition. For example, length 5, index 7 and total 9 give realIndex 2
        // and realLength 4.
        var realIndex = index % length()
        var realLength = total - (index - realIndex)

        val spans = this.getSpans()
        combinations.forEach { combination ->
            val combinationLength = combination.length()
            if (realIndex < combinationLength) {
                // With autoFill, a combination longer than the remaining item count is first
                // shortened to that count.
                val computedCombination =
                    if (realLength < combinationLength && autoFill)
                        combination.reduceTo(realLength)
                    else combination
                return computedCombination.getDimensions(realIndex, realLength, spans, autoFill)
            }
            realIndex -= combinationLength
            realLength -= combinationLength
        }
        // Fallback when no combination contains realIndex: a 1x1 shape with threshold 1.
        return com.elmedor.casinog.models.mosaic.Dimensions(com.elmedor.casinog.models.mosaic.Shape.default, 1)
    }

    fun getSpanSize(): Int {
        // With the flag on, the floor is 0, so spanSizeParam is used as it is unless it is
        // negative. With the flag off, the result is at least 20.
        return if (FeatureFlag.NEW_LAYOUT.on()) {
            maxOf(NEW_LAYOUT_MINIMUM_SPAN_SIZE, spanSizeParam)
        } else {
            maxOf(MINIMUM_SPAN_SIZE, spanSizeParam)
        }
    }

    open fun getSpans(): Int {
        // Passes the set of distinct minimum spans of all combinations to SetUtils.compute.
        return SetUtils.compute(combinations.fold(setOf<Int>(), {
            sizes, combination -> sizes + combination.getMinimumSpans()
        }))
    }

    /**
     * Counts the characters of the joined string, which is the total number of shapes across all
     * combinations.
     */
    fun length(): Int {
        return toString().length
    }

    override fun toString(): String {
        return TextUtils.join("", combinations)
    }

    companion object {
        private const val NEW_LAYOUT_MINIMUM_SPAN_SIZE = 0
        private const val MINIMUM_SPAN_SIZE = 20
    }

}
