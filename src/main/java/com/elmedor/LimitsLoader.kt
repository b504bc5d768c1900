package com.elmedor

import java.math.BigDecimal

/**
 * Loads the limits the R2D limit steps start from: the player's deposit limits.
 */
object LimitsLoader {
    @JvmStatic
    fun loadLimits(callback: ResponseCallback) = LimitsService.loadLimits(callback)

    /** An amount as typed (12.5) in minor units (1250), and back. */
    @JvmStatic
    fun toMinorUnits(amount: BigDecimal): Long = amount.movePointRight(2).toLong()

    @JvmStatic
    fun toDisplayAmount(minorUnits: Long): BigDecimal = BigDecimal.valueOf(minorUnits, 2).stripTrailingZeros().let { if (it.scale() < 0) it.setScale(0) else it }
}
