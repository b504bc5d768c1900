/*
 * Registry of mosaic cell shapes keyed by a character, each with a width and height in spans. The
 * companion fills the map once when the class loads. get returns the matching shape, or the 1x1
 * default for any unregistered character.
 */
package com.elmedor.casinog.models.mosaic

class Shape private constructor(private val character: Char, val width: Int, val height: Int) {
    /**
     * Width over height, so a 3x2 shape gives 1.5.
     */
    internal val aspectRatio: Float = width.toFloat() / height.toFloat()

    override fun toString(): String {
        return character.toString()
    }

    companion object {
        private val shapes: MutableMap<Char, Shape> = mutableMapOf()

        /**
         * Declared before the init block, because companion initializers run in textual order and
         * init registers this value.
         */
        val default = Shape('1', 1, 1)

        private fun addShape(shape: Shape) {
            shapes[shape.character] = shape
        }

        init {
            addShape(default)
            addShape(Shape('2', 2, 1))
            addShape(Shape('3', 1, 2))
            addShape(Shape('4', 3, 1))
            addShape(Shape('5', 3, 2))
            addShape(Shape('6', 2, 3))
            addShape(Shape('s', 1, 1))
            addShape(Shape('w', 2, 1))
            addShape(Shape('b', 2, 2))
        }

        operator fun get(character: Char): Shape {
            return shapes[character] ?: default
        }
    }
}
