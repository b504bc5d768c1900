package com.elmedor.casinog.models.mosaic

import org.junit.Assert.assertEquals
import org.junit.Test

class CombinationTest {
    private fun size(d: Dimensions) = d.width to d.height

    @Test
    fun verticalSpansFitEveryPrefixAndScaleShapesToFillTheRow() {
        val combination = Combination(Orientation.VERTICAL, "123")
        // Running widths 1, 3 and 4: 12 spans divide by each.
        assertEquals(12, combination.getMinimumSpans())
        // 12 spans over widths 1+2+1 scale each shape by 3; indexes past the end reuse the last.
        assertEquals(3 to 6, size(combination.getDimensions(2, 3, 12, false)))
        assertEquals(3 to 6, size(combination.getDimensions(7, 3, 12, false)))
        // With autoFill and two items left, only widths 1+2 count: a scale of 4.
        assertEquals(8 to 4, size(combination.getDimensions(1, 2, 12, true)))
        assertEquals(2 to 1, size(Combination(Orientation.VERTICAL, "12").getDimensions(1, 2, 4, false)))
    }

    @Test
    fun horizontalRulesDependOnTheSingleShape() {
        assertEquals(1, Combination(Orientation.HORIZONTAL, "2").getMinimumSpans())
        assertEquals(3, Combination(Orientation.HORIZONTAL, "6").getMinimumSpans())
        assertEquals(2, Combination(Orientation.HORIZONTAL, "13").getMinimumSpans())
        // A lone 1x1 shape is doubled; unknown characters are 1x1 too.
        assertEquals(2 to 2, size(Combination(Orientation.HORIZONTAL, "x").getDimensions(0, 1, 2, false)))
        assertEquals(1 to 2, size(Combination(Orientation.HORIZONTAL, "13").getDimensions(1, 2, 2, false)))
    }

    @Test
    fun reduceToPicksPresetsOrCutsTheTail() {
        assertEquals(3, Combination(Orientation.HORIZONTAL, "5").reduceTo(3).length())
        val wide = Combination(Orientation.HORIZONTAL, "5")
        assertEquals(wide, wide.reduceTo(4))
        val vertical = Combination(Orientation.VERTICAL, "wsb")
        assertEquals(2, vertical.reduceTo(2).length())
        assertEquals(2 to 2, size(vertical.reduceTo(2).getDimensions(1, 2, 6, false)))
        assertEquals(vertical, vertical.reduceTo(3))
    }
}
