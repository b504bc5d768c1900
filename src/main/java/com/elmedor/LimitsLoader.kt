package com.elmedor

/**
 * Loads the limits the R2D limit steps start from: the player's deposit limits.
 */
object LimitsLoader {
    @JvmStatic
    fun loadLimits(callback: ResponseCallback) = LimitsService.loadLimits(callback)
}
