/*
 * Builds the start-error log text from the error's string form.
 */
package com.elmedor

import com.elmedor.mppoker.Error

internal class StartErrorLogMessage(
    private val error: Error
) : () -> String {
    override fun invoke() = "PKR - onStartError() error: $error"
}
