/*
 * Holds one row or column of a mosaic as an ordered array of Shapes, read from a pattern string
 * after the orientation reformats it. A character with no registered shape becomes the 1x1
 * default. Pattern uses getMinimumSpans to choose its span count, reduceTo to shrink a combination
 * when fewer items remain, and getDimensions to size one item. Each of these branches on
 * orientation, with separate horizontal and vertical rules.
 */
package com.elmedor.casinog.models.mosaic

import android.text.TextUtils
import com.elmedor.SetUtils

class Combination internal constructor(private val orientation: Orientation, string: String) {
    private val shapes: Array<Shape>

    init {
        val formattedString = orientation.convertFormat(string)
        val length = formattedString.length

        shapes = Array(length) { n ->
            Shape[formattedString[n]]
        }
    }

    internal fun getDimensions(index: Int, total: Int, spans: Int, autoFill: Boolean): Dimensions {
        @Suppress("NON_EXHAUSTIVE_WHEN") val dimensionThreshold = when (orientation) {
            // The threshold is 2 only when the combination is a single 1x1 shape, and 1 otherwise.
            Orientation.HORIZONTAL -> Math.max(1, if (shapes.size == 1 && shapes[0].width == 1 && shapes[0].height == 1) 2 else 1)
            Orientation.VERTICAL -> {
                // With autoFill, only the first min(total, size) shapes count, and spans is
                // integer-divided by their summed width. For example, spans 6 with widths 1 and 2
                // gives 2.
                val realLength = if (autoFill) minOf(total, shapes.size) else shapes.size
                spans / IntRange(0, realLength - 1).fold(0, { acc, i -> acc + shapes[i].width })
            }
        }
        // Indexes past the end reuse the last shape.
        val shape = shapes[index.coerceAtMost(shapes.lastIndex)]
        return Dimensions(shape, dimensionThreshold)
    }

    internal fun getMinimumSpans(): Int {
        @Suppress("NON_EXHAUSTIVE_WHEN") return when (orientation) {
            Orientation.HORIZONTAL ->
                // If the pattern consists of one shape that is one row high and wider than one span, return 1
                if (shapes.size == 1 && (shapes[0].height == 1 && shapes[0].width > 1)) 1
                // If the pattern consists of one 2x3 shape, return 3
                else if (shapes.size == 1 && (shapes[0].height == 3 && shapes[0].width == 2)) 3
                // All other patterns need 2 spans
                else 2

            // Collects the running width totals, so widths 1, 2, 1 give the set {1, 3, 4}.
            Orientation.VERTICAL -> SetUtils.compute(shapes.mapIndexed { index, _ ->
                shapes.slice(0..index).map { it.width }.sum()
            }.toSet())
        }
    }

    fun length(): Int {
        return shapes.size
    }

    /**
     * Horizontal targets 1 to 3 map to fixed strings, and any other value returns this unchanged.
     * Vertical keeps the characters of the first estimate shapes, so "2113" reduced to 2 is
     * rebuilt from "21".
     */
    internal fun reduceTo(estimate: Int): Combination {
        @Suppress("NON_EXHAUSTIVE_WHEN") return when (orientation) {
            Orientation.HORIZONTAL ->
                when(estimate) {
                    1 -> Combination(orientation, "1")
                    2 -> Combination(orientation, "22")
                    3 -> Combination(orientation, "112")
                    // This goal not supported for horizontal combinations
                    else -> this
            }
            Orientation.VERTICAL ->
                if (estimate >= shapes.size) this
                else Combination(orientation,
                (0 until estimate)
                        .map { index -> shapes[index].toString() }
                        .fold("") { acc, string -> acc + string })
        }
    }

    /**
     * Yields one character per shape.
     */
    override fun toString(): String {
        return TextUtils.join("", shapes)
    }
}
