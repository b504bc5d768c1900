/*
 * Gives a fixed log message for a self-exclusion request each time it is invoked.
 */
package com.elmedor

object SelfExclusionRequestedLog : () -> String {
    override fun invoke(): String =
        "PKR - onSelfExclusionRequested()"
}
