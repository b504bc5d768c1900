package com.elmedor

import ro.elmedor.casino.R

/**
 * The backgrounds of a chooser's options: the chosen one and the others.
 */
object BackgroundIds {
    @JvmField
    val selected = R.drawable.r2d_option_selected

    @JvmField
    val unselected = R.drawable.r2d_option_unselected
}
