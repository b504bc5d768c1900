/*
 * Builds the leave-error log text from the error's string form.
 */
package com.elmedor

import com.elmedor.mppoker.Error

internal class LeaveErrorLogMessage(
    private val error: Error
) : () -> String {
    override fun invoke() = "PKR - onLeaveError() error: $error"
}
