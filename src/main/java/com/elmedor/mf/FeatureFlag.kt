package com.elmedor.mf

/**
 * The engine's named feature switches; each reads the flag of its lower-cased name, off unless
 * the configuration turns it on.
 */
enum class FeatureFlag {
    ACMS_AUTO_REFRESH,
    CANADA_FIX,
    CANADA_LOCATION_RULE,
    CONTROL_CENTER,
    DYNAMIC_POKER_CATEGORY_NAMES,
    FREE_SPINS_DIRECT,
    FREE_SPINS_PROMPT,
    GENERIC_WEB_MIGRATION,
    LIVE_PERSON,
    LOAD_LOBBIES_WHEN_PRESENTED,
    LOBBY_BAR,
    MIGRATE_TO_POKER,
    NATIVE_CHANGE_ADDRESS,
    NEW_CASINO_ERROR_HANDLING,
    ONE_TRUST,
    PERSONALIZED_LOBBY_MSG,
    POWER_PATH,
    QUICK_ACCOUNT_CREATION,
    RMF_SHOW_IF_VERIFIED,
    SALESFORCE_CHAT,
    SELF_HOSTED_2_PLAY_STORE,
    SILENT_LOGIN,
    SINGLE_REEL_GAMES,
    SUMSUB,
    SW_BALANCES,
    SW_CASHIER,
    SW_DEPOSIT,
    SW_MANAGE_CURRENCY,
    SW_TRANSACTION_HISTORY,
    SW_WITHDRAWAL,
    UNICLIENT_USNJ_CASINO_FIX,
    UNI_CLIENT,
    WITH_STARS_WEB_BANNERS,
    WITH_UPDATED_VERIFY_ACCOUNT_FLOW,
    WITH_WEAK_PASSWORD_FORCED_ROUTE;

    fun on(): Boolean = FeatureFlags.isEnabled(name.lowercase())

    fun off(): Boolean = !on()
}
