package com.elmedor.mf

/**
 * The engine's named feature switches; each reads the flag of its lower-cased name, off unless
 * the configuration turns it on.
 */
enum class FeatureFlag {
    ACMS_AUTO_REFRESH,
    CANADA_FIX,
    CANADA_LOCATION_RULE,
    FREE_SPINS_DIRECT,
    FREE_SPINS_PROMPT,
    LOAD_LOBBIES_WHEN_PRESENTED,
    LOBBY_BAR,
    NEW_CASINO_ERROR_HANDLING,
    ONE_TRUST,
    PERSONALIZED_LOBBY_MSG,
    SW_DEPOSIT,
    UNICLIENT_USNJ_CASINO_FIX,
    WITH_STARS_WEB_BANNERS;

    fun on(): Boolean = FeatureFlags.isEnabled(name.lowercase())

    fun off(): Boolean = !on()
}
