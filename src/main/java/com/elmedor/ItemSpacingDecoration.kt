package com.elmedor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The gap around each item of a list, as CSS gives it: one value for all sides, two for the
 * vertical and horizontal sides, four for top, right, bottom and left (pixels).
 */
class ItemSpacingDecoration(vararg offsets: Int) : RecyclerView.ItemDecoration() {
    private val top = offsets.getOrElse(0) { 0 }
    private val right = offsets.getOrElse(1) { top }
    private val bottom = offsets.getOrElse(2) { top }
    private val left = offsets.getOrElse(3) { right }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
