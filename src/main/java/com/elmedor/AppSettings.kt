package com.elmedor

import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.MfRAMService

/**
 * The casino's availability to the player.
 */
class AppSettings private constructor() {

    /**
     * The casino is off (CASINO_DISABLED), or the logged-in account may not see it.
     */
    fun isCasinoRestricted(): Boolean =
        FeatureFlag.CASINO_DISABLED.on() || (MfRAMService.getInstance().isLoggedIn && !MfRAMService.getInstance().isCasinoVisibleRaw)

    companion object {
        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance
    }
}
