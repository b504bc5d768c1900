package com.elmedor

import com.elmedor.mpsrv.Configuration

/**
 * Time windows checked against the game server's clock.
 */
object TimeRangeUtils {

    /** The server's time, in milliseconds, lies from start to end, both included. */
    @JvmStatic
    fun isCurrentServerTimeWithinRange(startTimeMillis: Long, endTimeMillis: Long): Boolean =
        Configuration.getServerTime() * 1000L in startTimeMillis..endTimeMillis
}
