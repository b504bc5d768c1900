/*
 * Holds a set of nullable settings for a Coil image request, with equality and hashing based on
 * the values of all fifteen properties. Two instances built from equal arguments are therefore
 * interchangeable as map keys or in set lookups. A null property means that option was not given;
 * null is compared and hashed like any other value, so a null and a set value never match.
 */
package com.elmedor

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import coil.size.SizeResolver
import coil.transform.Transformation

class ImageRequestOptions(
        val lifecycle: Lifecycle?,
        val sizeResolver: SizeResolver?,
        val scale: Scale?,
        val memoryCachePolicy: CachePolicy?,
        val diskCachePolicy: CachePolicy?,
        val networkCachePolicy: CachePolicy?,
        val fallbackFactory: CachePolicy?,
        val listener: ImageRequest.Listener?,
        val precision: Precision?,
        val bitmapConfig: Bitmap.Config?,
        val allowRgb565: Boolean?,
        val allowHardware: Boolean?,
        val transformation: Transformation?,
        val transitionHandler: Transformation?,
        val decoderFactory: Transformation?,
) {
        /**
         * `&&` binds tighter than `||`, so the identity check comes first and short-circuits, and
         * the `is` test smart-casts `other` for the property comparisons. Each `==` is null-safe:
         * two nulls are equal, and a null never equals a set value.
         */
        override fun equals(other: Any?) : Boolean =
                this === other || other is ImageRequestOptions &&
                        lifecycle == other.lifecycle &&
                        sizeResolver == other.sizeResolver &&
                        scale == other.scale &&
                        memoryCachePolicy == other.memoryCachePolicy &&
                        diskCachePolicy == other.diskCachePolicy &&
                        networkCachePolicy == other.networkCachePolicy &&
                        fallbackFactory == other.fallbackFactory &&
                        listener == other.listener &&
                        precision == other.precision &&
                        bitmapConfig == other.bitmapConfig &&
                        allowRgb565 == other.allowRgb565 &&
                        allowHardware == other.allowHardware &&
                        transformation == other.transformation &&
                        transitionHandler == other.transitionHandler &&
                        decoderFactory == other.decoderFactory

        /**
         * Uses the same fifteen properties as equals, so equal instances always produce equal
         * hashes.
         */
        override fun hashCode() : Int {
                // Kotlin's `hashCode()` on a nullable receiver returns 0 for null, so missing
                // options hash without throwing.
                var result = lifecycle.hashCode()
                // Each step multiplies the running value by 31 before adding, so field order
                // matters. For example, if lifecycle hashes to 1 and sizeResolver hashes to 2, the
                // result after this line is 31·1+2 = 33. If every property is null, the final hash
                // is 0.
                result = 31 * result + sizeResolver.hashCode()
                result = 31 * result + scale.hashCode()
                result = 31 * result + memoryCachePolicy.hashCode()
                result = 31 * result + diskCachePolicy.hashCode()
                result = 31 * result + networkCachePolicy.hashCode()
                result = 31 * result + fallbackFactory.hashCode()
                result = 31 * result + listener.hashCode()
                result = 31 * result + precision.hashCode()
                result = 31 * result + bitmapConfig.hashCode()
                result = 31 * result + allowRgb565.hashCode()
                result = 31 * result + allowHardware.hashCode()
                result = 31 * result + transformation.hashCode()
                result = 31 * result + transitionHandler.hashCode()
                result = 31 * result + decoderFactory.hashCode()
                return result
        }
}
