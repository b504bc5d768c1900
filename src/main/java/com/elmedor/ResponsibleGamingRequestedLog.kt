/*
 * Gives a fixed log message for a responsible gaming request each time it is invoked.
 */
package com.elmedor

object ResponsibleGamingRequestedLog : () -> String {
    override fun invoke(): String =
        "PKR - onResponsibleGamingRequested()"
}
