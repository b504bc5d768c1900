package com.elmedor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The gap around each tile, in dp: one value for all sides, two for vertical and horizontal, or
 * four for top, right, bottom and left; none without values.
 */
class GapItemDecoration(vararg gap: Int) : RecyclerView.ItemDecoration() {
    private val sides = when (gap.size) {
        1 -> intArrayOf(gap[0], gap[0], gap[0], gap[0])
        2, 3 -> intArrayOf(gap[0], gap[1], gap[0], gap[1])
        0 -> intArrayOf(0, 0, 0, 0)
        else -> gap.copyOf(4)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        outRect.set((sides[3] * density).toInt(), (sides[0] * density).toInt(), (sides[1] * density).toInt(), (sides[2] * density).toInt())
    }
}
