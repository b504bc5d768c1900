package com.elmedor.casinog.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The list of a lobby row's items.
 */
class MfLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout)
