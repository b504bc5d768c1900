/*
 * Logs only the numeric error code, without the PKR prefix the other messages use.
 */
package com.elmedor

import com.elmedor.mppoker.Error

internal class TableConnectionFailureLogMessage(
    private val error: Error
) : () -> String {
    override fun invoke() = "onFailureTableConnection() ${error.code.toInt()}"
}
