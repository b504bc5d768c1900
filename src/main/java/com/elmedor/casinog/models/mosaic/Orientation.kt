package com.elmedor.casinog.models.mosaic

enum class Orientation {
    HORIZONTAL,
    VERTICAL;

    /**
     * Rule strings are written with the shape characters as they are laid out, in either
     * orientation.
     */
    fun convertFormat(string: String): String = string
}
