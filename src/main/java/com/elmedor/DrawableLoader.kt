package com.elmedor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * A drawable by id; null for id 0.
 */
object DrawableLoader {
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = if (id == 0) null else ContextCompat.getDrawable(context, id)
}
