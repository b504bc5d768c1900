/*
 * Gives a fixed log message for a pool block state update each time it is invoked.
 */
package com.elmedor

object PoolBlockStateLog : () -> String {
    override fun invoke(): String =
        "PKR - onPoolBlockStateUpdated()"
}
