package com.elmedor

import com.elmedor.casinog.App
import ro.elmedor.casino.R

/**
 * The engine's drawables by the name a configuration gives ("&name" or the bare name); 0 for a
 * name the engine has no drawable of.
 */
object DrawableResolver {
    @JvmStatic
    fun resolveDrawableId(uri: String): Int =
        App.getContext().resources.getIdentifier(uri.removePrefix("&"), "drawable", R::class.java.`package`!!.name)

    @JvmStatic
    fun resolve(uri: String): Int = resolveDrawableId(uri)
}
