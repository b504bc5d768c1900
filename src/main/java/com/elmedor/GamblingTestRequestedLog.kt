/*
 * Gives a fixed log message for a gambling test request each time it is invoked.
 */
package com.elmedor

object GamblingTestRequestedLog : () -> String {
    override fun invoke(): String =
        "PKR - onGamblingTestRequested()"
}
