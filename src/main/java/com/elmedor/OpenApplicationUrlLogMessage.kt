/*
 * Builds the log text for a request to open an application URL.
 */
package com.elmedor

internal class OpenApplicationUrlLogMessage(
    private val url: String
) : () -> String {
    override fun invoke() = "PKR - onOpenApplicationURL() url: $url"
}
