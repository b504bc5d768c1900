package com.elmedor.casinog.views

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The grid of the poker lists' tiles.
 */
class MfGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
