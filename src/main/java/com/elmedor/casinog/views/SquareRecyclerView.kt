package com.elmedor.casinog.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of tiles that is as high as it is wide, unless it lays out fewer.
 */
class SquareRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (measuredHeight > measuredWidth) setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
