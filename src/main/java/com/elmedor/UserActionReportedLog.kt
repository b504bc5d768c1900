/*
 * Builds a log line from the game id, three nullable strings and a Long value, printing each one
 * directly through the string template.
 */
package com.elmedor

class UserActionReportedLog(private val gameId: Long,
                            private val category: String?,
                            private val action: String?,
                            private val label: String?,
                            private val value: Long) : () -> String {
    /**
     * A null category, action or label shows as "null" in the text, while value is a plain Long
     * and always prints as a number.
     */
    override fun invoke(): String =
        "PKR - onUserActionReported() gameId: $gameId, category: $category, " +
            "action: $action, label: $label, value: $value"
}
