package com.elmedor.mf

/**
 * The lobby's regional rules: the region code of the player's location and the long auto-logout
 * (cfg.long_auto_logout).
 */
object BannerPolicy {

    /**
     * On (cfg.banner_policy): the lobby pages are the engine's lobby screen's pages, and screens
     * open over it. Off: the host shows its lobby.
     */
    @JvmStatic
    fun isEnabled(): Boolean = FeatureFlags.isEnabled("banner_policy")

    @JvmStatic
    fun getRegionCode(): String = MfRAMService.getInstance().geoRegionCode.orEmpty()

    @JvmStatic
    fun isLongAutoLogout(): Boolean = FeatureFlags.isEnabled("long_auto_logout")
}
