/*
 * A shared object with no state that gives the fixed log text for a featured update.
 */
package com.elmedor

internal object FeaturedUpdatedLogMessage : () -> String {
    override fun invoke() = "PKR - onFeaturedUpdated()"
}
