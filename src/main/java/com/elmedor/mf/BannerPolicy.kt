package com.elmedor.mf

/**
 * The lobby's regional rules: the region code of the player's location and the long auto-logout
 * (cfg.long_auto_logout).
 */
object BannerPolicy {

    @JvmStatic
    fun getRegionCode(): String = MfRAMService.getInstance().geoRegionCode.orEmpty()

    @JvmStatic
    fun isLongAutoLogout(): Boolean = FeatureFlags.isEnabled("long_auto_logout")
}
