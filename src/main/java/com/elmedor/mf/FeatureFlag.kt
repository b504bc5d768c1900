package com.elmedor.mf

/**
 * The engine's named feature switches; each reads the flag of its lower-cased name, off unless
 * the configuration turns it on.
 */
enum class FeatureFlag {
    ACMS_AUTO_REFRESH,
    ONE_TRUST,
    PERSONALIZED_LOBBY_MSG,
    SW_DEPOSIT,
    UNICLIENT_USNJ_CASINO_FIX;

    fun on(): Boolean = FeatureFlags.isEnabled(name.lowercase())
}
