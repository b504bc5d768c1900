/*
 * Turns a text expression into a string value, mostly "true" or "false", by reading current app
 * state such as lobby availability, promotion counts, casino bonus games, feature flags, license,
 * country, preferences and the lobby fragment. transform tests prefixes and exact names top to
 * bottom, and the first match decides, so a new case must not be shadowed by an earlier prefix.
 * The "or=" case hands its parts to TransformerEngine.evaluate. Any unmatched name falls through
 * to configuration text under "dyn.<name>".
 */
package com.elmedor

import com.google.gson.JsonArray
import com.elmedor.casinog.fragments.MfLobbyMainFragment
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.LobbyRefresher
import com.elmedor.mf.LogEmoji
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfCasinoBonusGameProvider
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfPreferences
import com.elmedor.mf.MfRAMService
import com.elmedor.mppoker.Lobby
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Configuration
import com.elmedor.mpsrv.PYRLicenseConfigFeature
import java.util.Locale

class DynamicTransformer : Transformer {
    override val key: String
        get() = "dyn"

    /**
     * Every branch returns except "hsp:" when no listed feature is enabled. The exact name
     * "license" has no colon, so it skips the "license:" prefix test and reaches its own branch
     * further down.
     */
    override fun transform(s: String): String {
        if (s.startsWith("poker:")) {
            // The rest after "poker:" is trimmed. An unknown name is echoed back, so "poker: foo"
            // yields "foo". The two known names return negated availability, for example "true"
            // when the main lobby is not available.
            when (val value = s.substring("poker:".length).trim()) {
                "ringGamesLobbyDown" -> return (!Lobby.isRingGamesLobbyAvailable()).toString()
                "mainLobbyDown" -> return (!Lobby.isMainLobbyAvailable()).toString()
                else -> return value
            }
        } else if (s.startsWith("or=")) {
            // For "or=a|b" the parts ["a", "b"] become a JsonArray, which is evaluated in
            // DYNAMIC_TRANSFORM mode, and the engine's string result is returned unchanged.
            val jsonArray: JsonArray = ParamUtils.toJsonArray(
                    s.substring("or=".length).split("|")
            )
            return TransformerEngine.evaluate(jsonArray, TransformMode.DYNAMIC_TRANSFORM)
        } else if (s.startsWith("count:")) {
            // The loop does not stop early, so every id is queried. "count:a|b" with counts 0 and
            // 3 gives "true", and with 0 and 0 gives "false".
            var result = false

            val promoIds: List<String> = s
                .substring("count:".length)
                .split("|")
            for (promoId in promoIds) {
                if (ParamUtils.getCount(promoId) > 0) {
                    result = true
                }
            }
            return result.toString()
        } else if (s.startsWith("cached_count:")) {
            // Takes one promotion id with no splitting on |. Either cached count being positive
            // gives "true".
            val promoId: String = s.substring("cached_count:".length)
            val countMf = LobbyRefresher.getCachedMfCount(promoId) > 0
            val countPs = LobbyRefresher.getCachedPsCount(promoId) > 0
            return (countMf || countPs || false).toString()
        } else if (s.startsWith("casino-developer:")) {
            // Only "casino-developer:<tag>" is accepted: "casino-developer:a:b" splits into three
            // parts and yields "". An empty item list also yields "".
            val split = s.split(":")
            if (split.size == 2) {
                val filterTag = split[1]

                val list = LobbyRefresher.getDeveloperItems(filterTag)
                return if (list.isNotEmpty()) {
                    CollectionUtils.first(list).getName()
                } else ""
            }
            return ""
        } else if (!s.startsWith("vip:")) {
            if (s.startsWith("cbg:")) {
                when (s.substring("cbg:".length).trim()) {
                    "visible" -> {
                        // With SOTDv2, exactly one bonus game must exist; without it, availability
                        // alone decides. A vulnerable player always gets "false".
                        val withSOTDv2 = MfRAMService.getInstance().isWithSOTDv2()
                        val showCasino = !MfRAMService.getInstance().isVulnerablePlayer()
                        if (showCasino) {
                            if (withSOTDv2 && MfCasinoBonusGameProvider.hasBonusGames() &&
                                    MfCasinoBonusGameProvider.getBonusGames().size == 1) {
                                return "true"
                            }
                            if (!withSOTDv2 && MfCasinoBonusGameProvider.isBonusGameAvailable()) {
                                return "true"
                            }
                        }
                        return "false"
                    }

                    "visible_multi" -> {
                        // This needs more than one bonus game, so under SOTDv2 "visible" (exactly
                        // one) and "visible_multi" are never both "true".
                        val showCasino = !MfRAMService.getInstance().isVulnerablePlayer()
                        return if (showCasino && MfCasinoBonusGameProvider.hasBonusGames() &&
                                MfCasinoBonusGameProvider.getBonusGames().size > 1 &&
                                MfRAMService.getInstance().isWithSOTDv2()) "true" else "false"
                    }

                    else -> {
                        // Any cbg sub-key other than the two above returns "".
                        return ""
                    }
                }
            }

            if (s.startsWith("hsp:")) {
                // Only the second colon-separated part is read, as a |-separated feature list. If
                // no feature is enabled, control reaches the method's final "false".
                val split = s.split(":")
                if (split.size >= 2) {
                    val features = split[1].split("|")
                    for (feature in features) {
                        if (FeatureFlags.isEnabled(feature)) {
                            return "true"
                        }
                    }
                }

            } else if (s.startsWith("license:")) {
                // The entries are lowercased but the current code is compared as is, so it matches
                // only if it equals one lowercased entry exactly.
                val licenseExpected = ParamUtils.getValue(s)
                val matchedLicense = licenseExpected
                    .lowercase(Locale.ROOT)
                    .split("|")
                    .contains(AppConfig.getCurrent().code)

                return matchedLicense.toString()
            } else if (s.startsWith("country:")) {
                // "UK" is replaced between the two ParamUtils.getValue calls and before
                // uppercasing, so a lowercase "uk" is not expanded. The uppercase list is then
                // matched against the user's country code.
                val countryExpectedList = ParamUtils.getValue(ParamUtils.getValue(s).replace("UK", "GB|GG|GI|JE"))
                    .uppercase(Locale.ROOT)
                    .split("|")

                val matchedCountry = countryExpectedList
                    .contains(MfRAMService.getInstance().getUserInfoCountryCode())
                return matchedCountry.toString()
            } else if (s.startsWith("filter:installId|")) {
                // matches the last decimal digit of the install id against the listed digits
                val installIdFilter = s.substring("filter:installId|".length)

                // The hex install id is parsed as a Long and printed in decimal: "1f" becomes
                // "31", whose last digit '1' matches a filter "1|3". A non-hex id, or one beyond
                // Long range, throws NumberFormatException here.
                val installId = Configuration.getInstallId().toLong(16).toString()
                val lastChar = installId.lastOrNull()

                val matchedInstallId = lastChar?.let {
                    installIdFilter.contains(it)
                } ?: false

                MfLogger.info(
                    this,
                    LogModule.VISIBILITY,
                    if (matchedInstallId) LogEmoji.SUCCESS else LogEmoji.ERROR,
                ) { "Is last digit in $installId matching: $s" }

                return matchedInstallId.toString()
            } else if (s.startsWith("dtRange:")) {
                // dtRange:$startTimeMillis|$endTimeMillis
                val splitString = ParamUtils.getValue(s).lowercase(Locale.ROOT)
                val startDtAndTZ = splitString.split("|")

                // Exactly two |-separated numbers are required, so "1|2|3" takes the else branch
                // and returns "false".
                if (startDtAndTZ.size == 2) {
                    // A non-numeric bound, or any exception from the range check, is caught;
                    // Assertions.fail is called and "false" is returned.
                    try {
                        val startTimeMillis: Long = startDtAndTZ[0].toLong()
                        val endTimeMillis: Long = startDtAndTZ[1].toLong()

                        val matchedCurrentServerTime =
                            TimeRangeUtils.isCurrentServerTimeWithinRange(
                                startTimeMillis,
                                endTimeMillis
                            )

                        MfLogger.info(
                            this,
                            LogModule.GENERAL,
                            MfLogger.getLogEmoji(matchedCurrentServerTime)
                        ) { " isCurrentServerTimeWithinRange" }

                        return matchedCurrentServerTime.toString()
                    } catch (e: Exception) {
                        Assertions.fail("Invalid format for `dtRange:` transformer: ${e.message}")
                        return "false"
                    }
                } else {
                    Assertions.fail("Invalid format for `dtRange:` transformer: $s")
                    return "false"
                }
            } else if (s == "isSearchEnabled") {
                return MfLobbyMainFragment.Companion.getInstance()
                    .isSearchEnabled.toString()
            } else if (s == "license") {
                // Unlike "license:", which compares the code as is, this returns the current code
                // uppercased.
                return AppConfig.getCurrent().code.uppercase(Locale.ROOT)
            } else if (s == "currentTabSelected") {
                return MfLobbyMainFragment.Companion.currentTabSelected()
            } else if (s == "orientation") {
                return if (DeviceScreenInfo.isPortrait()) "portrait" else "landscape"
            } else if (s == "hasPendingGames") {
                return MfLobbyMainFragment.Companion.getInstance()
                    .hasPendingGames().toString()
            } else if (s == "withGamesControlCenter") {
                return MfLobbyMainFragment.Companion.getInstance()
                    .withControlCenter().toString()
            } else if (s == "withIAP") {
                val iap = FeatureFlag.IAP.on()
                return iap.toString()
            } else if (s == "hasBonusCash") {
                val activeIspEnabled =
                    MfRAMService.getInstance().isIspActive() && FeatureFlags.isBonusCashEnabled()
                val hasBonusCash = activeIspEnabled || false

                return hasBonusCash.toString()
            } else if (s == "withSnowplowDefault") {
                // The four withSnowplow names test values 0, 1, 2 and 3 of kBusinessEventsEndPoint
                // in the order written. At most one of them is "true", and any other value makes
                // all four "false".
                val useDefault =
                    MfPreferences.getInstance().getInt("kBusinessEventsEndPoint") == 0 || false

                return useDefault.toString()
            } else if (s == "withSnowplowKibana") {
                val useKibana =
                    MfPreferences.getInstance().getInt("kBusinessEventsEndPoint") == 1 || false

                return useKibana.toString()
            } else if (s == "withSnowplowDatabricks") {
                val useDatabricks =
                    MfPreferences.getInstance().getInt("kBusinessEventsEndPoint") == 2 || false

                return useDatabricks.toString()
            } else if (s == "withSnowplowProduction") {
                val useProduction =
                    MfPreferences.getInstance().getInt("kBusinessEventsEndPoint") == 3 || false

                return useProduction.toString()
            } else if (s == "withCNP") {
                val hasCnp =
                    Configuration.hasLicenseConfigFeature(PYRLicenseConfigFeature.PYRLCF_CNP)
                return hasCnp.toString()
            } else if (s == "betaFeatures") {
                val hasBetaFeatures =
                    BetaFeatures.isEnabled()
                return hasBetaFeatures.toString()
            } else if (s == "hasCountyLabel") {
                return AppConfig.instance.isCountyLabelEnabled().toString()
            } else if (s == "withAddressPicker") {
                return AppConfig.instance.isAddressPickerEnabled().toString()
            } else if (s == "withDepositLimits") {
                return AppConfig.instance.isDepositLimitsEnabled().toString()
            } else if (s == "withGamingLimits") {
                return AppConfig.instance.isGamingLimitsEnabled().toString()
            } else if (s == "withAlternativeDepositLimits") {
                return AppConfig.instance.isAlternativeDepositLimitsEnabled().toString()
            } else if (s == "withPlaceOfBirthPicker") {
                return AppConfig.instance.isPlaceOfBirthPickerEnabled().toString()
            } else if (s == "withChallengeQuestions") {
                return AppConfig.instance.isChallengeQuestionsEnabled().toString()
            } else if (s == "withProofOfID") {
                return AppConfig.instance.isProofOfIdEnabled().toString()
            } else if (s == "withFiscalCode") {
                return AppConfig.instance.isFiscalCodeEnabled().toString()
            } else if (s == "casinoDisabled") {
                return FeatureFlag.CASINO_DISABLED.on().toString()
            } else if (s == "bannerLanguage") {
                return MfLobbyService.getInstance().casinoBannerLanguage
            } else if (s == "pnrActive") {
                return FeatureFlag.PROMOTION_AND_REWARDS.on().toString()
            } else if (s == "brandMigrationMaintenanceEnabled") {
                return FeatureFlag.BRAND_MIGRATION_MAINTENANCE_ENABLED.on().toString()
            } else if (s == "brandMigrationActivated") {
                return MfRAMService.getInstance().isBrandMigrationActivated.toString()
            } else if (s == "withBonusScreen") {

                // A null override counts as false. The screen is enabled only if the current
                // trigger point does not suppress it and the override or the swc-affiliate-bonus
                // flag is on.
                val override = AuthService.bonusScreenOverride ?: false
                val affiliateBonus = FeatureFlags.isEnabled("swc-affiliate-bonus")

                val enable = !TriggerPointRules.isBonusScreenSuppressed(FlowStack.currentTriggerPoint()) &&
                        (override || affiliateBonus)

                return enable.toString()
            } else if (s == "currentR2DTriggerPoint") {
                return FlowStack.currentTriggerPoint() ?: ""
            } else if (s == "depositLimitsSet") {
                return LimitsService.hasDepositLimitsSet().toString()
            } else if (s == "withSwcDeposit") {
                return FeatureFlag.SW_DEPOSIT.on().toString()
            } else if (s == "isEligibleForBonus") {
                return AppConfig.instance
                    .isAnyR2DBonusCheckEnabled()
                    .toString()
            } else if (s.startsWith("migrationTarget:")) {
                // The lowercased entries are matched against the code of the AppConfig for the
                // migration target site. If fromSiteId gives null, the result is "false".
                val licenseExpected = ParamUtils.getValue(s).lowercase(Locale.ROOT).split("|")

                val inputSiteId = Authentication.getMigrationTargetSiteId()
                val currentQc = AppConfig.fromSiteId(inputSiteId)
                val matchedLicense = currentQc
                    ?.let { licenseExpected.contains(it.code) } ?: false

                return matchedLicense.toString()
            } else if (s.startsWith("userInfo:")) {
                val keyExpected = ParamUtils.getValue(s)
                return when (keyExpected) {
                    "daysToValidate" -> MfRAMService.getInstance().playerRegAccValNumDaysLeft
                    else -> ""
                }
            } else {
                // An unmatched name such as "foo" looks up the path "dyn.foo", passing the name
                // itself as the second argument.
                return MfLobbyService.getInstance()
                    .getConfigTextByPath("dyn.$s", s)
            }
        } else {
            // Tags after the first colon are lowercased and split on |. With the VIP flag on,
            // "vip:Casino|sports" gives "vip_" for a casino VIP, and "app" uses poker VIP status.
            // No match, or the flag off, gives "".
            val tags = s.substring(s.indexOf(":") + 1)
                .lowercase(Locale.ROOT)
                .split("|")

            val instance = MfRAMService.getInstance()

            var visibility = ""
            for (tag in tags) {
                if (FeatureFlag.VIP.on()) {
                    if (((tag == "casino") && instance.isVipCasinoPlayer()) ||
                            ((tag == "poker") && instance.isVipPokerPlayer()) ||
                            ((tag == "sports") && instance.isVipSportsPlayer()) ||
                            ((tag == "app") && instance.isVipPokerPlayer())
                    ) {
                        visibility = "vip_"
                    }
                }
            }
            return visibility
        }
        // Reached only from "hsp:" when no listed feature is enabled.
        return "false"
    }

    companion object
}
