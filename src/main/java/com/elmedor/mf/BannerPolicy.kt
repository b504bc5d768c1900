package com.elmedor.mf

/**
 * The lobby's regional rules: the region code of the player's location and the long auto-logout
 * (cfg.long_auto_logout); and whether the lobby shows promos.
 */
object BannerPolicy {

    /**
     * On (cfg.banner_policy): the lobby pages are the engine's lobby screen's pages, and screens
     * open over it. Off: the host shows its lobby.
     */
    @JvmStatic
    fun isEnabled(): Boolean = FeatureFlags.isEnabled("banner_policy")

    /**
     * The policy of one lobby, "casino" or "poker" (cfg.banner_policy.<lobby>).
     */
    @JvmStatic
    fun isEnabled(lobby: String): Boolean = FeatureFlags.isEnabled("banner_policy.$lobby")

    @JvmStatic
    fun isActive(): Boolean = isEnabled()

    /** The lobby's search (cfg.search). */
    @JvmStatic
    fun isSearchEnabled(): Boolean = FeatureFlags.isEnabled("search")

    /**
     * What the promotions' refusal of a restricted account names as the restriction
     * (cfg.banner_policy.restriction_text).
     */
    fun restrictionText(): String =
        MfJson.toStringOrDefault(MfLobbyServiceExt.getElement("cfg", "banner_policy", "restriction_text"), "")

    @JvmStatic
    fun getRegionCode(): String = MfRAMService.getInstance().geoRegionCode.orEmpty()

    /**
     * Phones show dialogs such as the R2D flows across the screen's width (cfg.wide_screen_dialog).
     */
    @JvmStatic
    fun useWideScreenDialog(): Boolean = FeatureFlags.isEnabled("wide_screen_dialog")

    @JvmStatic
    fun isLongAutoLogout(): Boolean = FeatureFlags.isEnabled("long_auto_logout")

    /**
     * True when the configuration turns the lobby's banners and promos off (cfg.suppress_banners).
     */
    @JvmStatic
    fun isSuppressed(): Boolean = FeatureFlags.isEnabled("suppress_banners")

    /**
     * Promos are for a logged-in account.
     */
    @JvmStatic
    fun isEligible(): Boolean = MfRAMService.getInstance().isLoggedIn
}
