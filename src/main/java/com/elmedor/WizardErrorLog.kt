/*
 * Gives a log line holding the wizard error, or "null" when there is none.
 */
package com.elmedor

import com.elmedor.mppoker.Error

class WizardErrorLog(private val error: Error?) : () -> String {
    override fun invoke(): String =
        "PKR - onWizardError() error: $error"
}
