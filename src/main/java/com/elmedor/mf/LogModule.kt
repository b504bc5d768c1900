package com.elmedor.mf

/**
 * The library module a log entry comes from; value is the short column MfLogger prints.
 */
enum class LogModule(val value: String) {
    ACMS("ACMS"),
    CASINO_RACES("CR"),
    CCMS("CCMS"),
    DEEP_LINKS("DL"),
    GENERAL("GEN"),
    LIVE_PERSON("LP"),
    LOBBIES("LOB"),
    MPSR("MPSR"),
    PLAID("PLD"),
    POKER("PKR"),
    POWER_PATH("PP"),
    SALESFORCE_MESSENGER("SFM"),
    SSUB("SSUB"),
    STARTUP("STRT"),
    STMP("STMP"),
    UGC("UGC"),
    VISIBILITY("VIS")
}
