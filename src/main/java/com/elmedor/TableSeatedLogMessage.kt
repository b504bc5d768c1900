/*
 * A shared object with no state that supplies the fixed log text for being seated at a table.
 */
package com.elmedor

internal object TableSeatedLogMessage : () -> String {
    override fun invoke() = "PKR - onTableSeated()"
}
