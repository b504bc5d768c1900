package com.elmedor.casinog.models.mosaic

/**
 * The spans a slot takes: its shape scaled by the threshold, keeping the shape's aspect ratio.
 */
class Dimensions(shape: Shape, threshold: Int) {
    val width: Int = shape.width * threshold
    val height: Int = shape.height * threshold
    val aspectRatio: Float = shape.aspectRatio
}
