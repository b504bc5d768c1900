package com.elmedor

import ro.elmedor.casino.R

/**
 * The backgrounds of the sign-up's choice boxes: the chosen option, the others, a picker in its
 * normal state and one with an error.
 */
object Drawables {
    @JvmField
    val selectedBackground = BackgroundIds.selected

    @JvmField
    val unselectedBackground = BackgroundIds.unselected

    @JvmField
    val defaultBackground = R.drawable.r2d_picker_default

    @JvmField
    val errorBackground = R.drawable.r2d_picker_error
}
