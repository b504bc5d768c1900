/*
 * Reads app settings on demand from the lobby's "cfg" configuration through
 * MfLobbyServiceExt.getElement and from FeatureFlags, so each getter reflects the configuration at
 * the moment of the call. getCurrent picks the licence instance by matching Configuration's site
 * id against "cfg.licenses" and falls back to the shared instance. Only members that go through
 * getCode differ between licence instances; every other getter reads the same entries on any
 * instance. Native PAM screen settings go through a few private typed readers that each supply a
 * default, and their per-screen flags pass through isNativeScreenFlagEnabled, so they are all off
 * while the master flag is off.
 */
package com.elmedor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.elmedor.casinog.models.r2d.MfDateConfig;
import com.elmedor.casinog.models.r2d.MfFieldValidationConfig;
import com.elmedor.casinog.models.r2d.MfNumberValidationConfig;
import com.elmedor.casinog.models.r2d.MfPostcodeValidationConfig;
import com.elmedor.mf.FeatureFlag;
import com.elmedor.mf.FeatureFlags;
import com.elmedor.mf.MfBuildConfig;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mf.appstate.MfAppStateContext;
import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.PYRLicense;
import com.elmedor.mpsrv.PYRLicenseConfigFeature;
import com.elmedor.mpsrv.UserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Singleton over the "native_pam_screens.r2d" section of the "cfg" config. It keeps no values of
 * its own, so each getter looks the setting up again on every call.
 * It is also the configuration of a licence (site): the singleton is the build's licence, and a
 * licence with settings of its own extends it.
 */
public class AppConfig {

    /**
     * Built with a null code, so getCode falls back to the build's licence; the static helpers and
     * isRealMoneyRestricted read through this object.
     */
    public static final AppConfig instance = new AppConfig(null);

    /**
     * The same object as instance, so an identity check against either one gives the same answer.
     */
    public static final AppConfig DEFAULT = instance;

    // The licence code; null stands for the build's licence.
    private final String code;

    /**
     * Only fromSiteId and subclasses make further instances; fromSiteId passes the key already
     * lowercased.
     */
    protected AppConfig(String code) {
        this.code = code;
    }

    /**
     * The Kotlin-style access to the current licence ("Companion.get()").
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public AppConfig get() {
            // Delegates on each call, so the licence is resolved again every time and nothing is
            // cached.
            return getCurrent();
        }
    }

    /**
     * The licence's lobby feature (its cfg.licenses entry's "feature"), off unless it turns it on.
     */
    public boolean isFeatureOn() {
        // The lookup is keyed by getCode, so DEFAULT reads the build licence's entry.
        return MfJson.toBoolean(MfLobbyServiceExt.getElement("cfg", "licenses", getCode(), "feature"), false);
    }

    /**
     * The licence of the site the game server serves this session, when the lobby configuration
     * names it; the build's licence otherwise.
     */
    public static AppConfig getCurrent() {
        AppConfig site = fromSiteId(Configuration.getSiteId());
        return site != null ? site : DEFAULT;
    }

    public static AppConfig getInstance() {
        // Returns the resolved licence, not the instance field, so a non-build licence comes back
        // as a fresh object on each call and callers must not compare results by identity.
        return getCurrent();
    }

    /**
     * The licence whose "cfg.licenses" entry gives this site. An entry is the site's name, or an
     * object of names by geo region with "*" for the other regions. Null when none does; the
     * build's own licence is DEFAULT.
     */
    public static AppConfig fromSiteId(PYRLicense siteId) {
        // Keys are visited in the JSON object's order and the first matching entry wins.
        JsonObject licenses = MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "licenses"));
        for (String key : licenses.keySet()) {
            JsonElement site = licenses.get(key);
            if (MfJson.isObject(site)) {
                // The player's geo region key is tried before "*"; with an entry
                // {"r1":"SiteA","*":"SiteB"}, region r1 yields SiteA and any other region yields
                // SiteB.
                JsonElement regional = MfJson.getElement(site, MfRAMService.getInstance().getGeoRegionCode());
                site = regional != null ? regional : MfJson.getElement(site, "*");
            }
            // Site names are stored without the enum prefix, so an entry "SiteA" matches only the
            // constant named PYRL_SiteA.
            if (siteId.name().equals("PYRL_" + MfJson.toStringOrNull(site))) {
                // Locale.ROOT keeps the lowercasing independent of the device locale, so key "ES"
                // always becomes "es".
                String code = key.toLowerCase(Locale.ROOT);
                // A match on the build's own licence returns the shared DEFAULT object instead of
                // an equal copy.
                return code.equals(DEFAULT.getCode()) ? DEFAULT : new AppConfig(code);
            }
        }
        return null;
    }

    /**
     * The licence code, one of LibraryConfig.License's.
     */
    public String getCode() {
        return code != null ? code : MfBuildConfig.getLICENSE();
    }

    /**
     * The account's country, "" while none is known.
     */
    public String getCountry() {
        String code = MfRAMService.getInstance().getUserInfoCountryCode();
        // An unknown country is reported as an empty string, so callers never receive null.
        return code != null ? code : "";
    }

    /**
     * The players of a country that "cfg.migration_countries" lists move to another app once their
     * licence does not match the build's: as the server's mismatch report says, or as the
     * session's licence shows.
     */
    public boolean isMigrationCountry(String countryCode, boolean licenseMismatch) {
        // A null country is never a migration country; otherwise the code must appear in the list
        // as an equal JSON string, so matching is exact and case-sensitive, and then either a
        // reported mismatch or a non-build licence is enough.
        return countryCode != null
                && MfJson.toArray(MfLobbyServiceExt.getElement("cfg", "migration_countries")).contains(new JsonPrimitive(countryCode))
                && (licenseMismatch || !getCode().equals(DEFAULT.getCode()));
    }

    /**
     * Poker runs in the builds of the poker kind.
     */
    public boolean supportsPoker() {
        return MfRAMService.getInstance().isWithPoker();
    }

    /**
     * The brand's domain name, "cfg.domain_name" of the lobby configuration; "" when none is set.
     */
    public String getDomainName() {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "domain_name"), "");
    }

    public boolean isSpanishJurisdiction() {
        // True only for the exact lowercase code "es", which is the form fromSiteId produces;
        // equals on the literal also covers a null code.
        return "es".equals(getCode());
    }

    /**
     * The last-login message after a login, where the configuration's flag turns it on.
     */
    public boolean isLastLoginMessageEnabled() {
        return FeatureFlags.isEnabled("last_login_message", false);
    }

    /**
     * Sign-up on the web site outside the app, where the configuration's flag turns it on.
     */
    public boolean useExternalWebSignUp() {
        return FeatureFlags.isEnabled("external_web_signup", false);
    }

    /**
     * Restricted while the app is in a restricted state, such as a sign-up or migration flow.
     */
    public boolean isSessionRestricted() {
        return MfAppStateContext.getInstance().isRestricted();
    }

    /**
     * Each reader passes the path as one key after the section name, so a dotted path such as
     * "forbiddenCharsToastRules.minConsecutiveChars" reaches getElement as a single string and how
     * the dots resolve is up to getElement.
     */
    private final JsonArray getArrayConfig(String path) {
        return MfJson.toArray(MfLobbyServiceExt.getElement("cfg", "native_pam_screens.r2d", path));
    }

    private final boolean getBooleanConfig(String path, boolean defaultValue) {
        return MfJson.toBoolean(MfLobbyServiceExt.getElement("cfg", "native_pam_screens.r2d", path), defaultValue);
    }

    private final int getIntConfig(String path, int defaultValue) {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "native_pam_screens.r2d", path), defaultValue);
    }

    private final long getLongConfig(String path, long defaultValue) {
        return MfJson.toLong(MfLobbyServiceExt.getElement("cfg", "native_pam_screens.r2d", path), defaultValue);
    }

    private final JsonObject getObjectConfig(String path) {
        // Unlike the other readers this one yields null for a missing object instead of a default.
        return MfJson.toObjectOrNull(MfLobbyServiceExt.getElement("cfg", "native_pam_screens.r2d", path));
    }

    private final String getStringConfig(String path) {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("cfg", "native_pam_screens.r2d", path));
    }

    private final boolean isIgnorePlayerEligibleForR2DBonusCheck() {
        // Defaults to true once the master flag is on, but is still false while the master flag is
        // off.
        return isNativeScreenFlagEnabled("ignorePlayerEligibleForR2DBonusCheck", true);
    }

    // Sub-flags only count when the native PAM screens flag itself is on.
    private final boolean isNativeScreenFlagEnabled(String path, boolean defaultValue) {
        // The && short-circuits, so the sub-flag is not even read while the master flag is off;
        // otherwise it is looked up under the full key, e.g. "withSaveData" becomes
        // "native_pam_screens.r2d.withSaveData", and its default applies only when that key is
        // absent.
        return isNativePamScreensEnabled() && FeatureFlags.isEnabled("native_pam_screens.r2d." + path, defaultValue);
    }

    private final boolean isPlayerEligibleForR2DBonus() {
        return isNativeScreenFlagEnabled("isPlayerEligibleForR2DBonus", true);
    }

    private final List<AffixedValue> getConfigItemList(String path) {
        JsonArray configList = getArrayConfig(path);
        // Walks the indices 0 to size-1; the iterator of this range is an IntIterator, which is
        // why the cast below holds.
        Iterable<Integer> indices = RangesKt.until(0, configList.size());
        ArrayList<AffixedValue> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(indices, 10));
        Iterator<Integer> it = indices.iterator();
        while (it.hasNext()) {
            // Each element is turned into an object; a missing "value" becomes "", while prefix
            // and suffix pass through as read, possibly null.
            JsonObject object = MfJson.toObject(configList.get(((IntIterator) it).nextInt()));
            String value = MfJson.getString(object, "value");
            // The arguments are value, prefix and suffix in that order; for
            // [{"value":"100","suffix":"x"}] the list holds one item with value "100", no prefix
            // and suffix "x".
            arrayList.add(new AffixedValue(value == null ? "" : value, MfJson.getString(object, "prefix"), MfJson.getString(object, "suffix")));
        }
        return arrayList;
    }

    public static final boolean shouldShowRmfDialog(JsonObject additionalData) {
        AppConfig appConfig = instance;
        boolean isRmfEnabled = appConfig.isRmfEnabled();
        UserInfo userInfo = MfRAMService.getInstance().getUserInfo();
        boolean depositFlowActive = true;
        boolean hasFirstDeposit = userInfo != null && userInfo.getFirstDeposit();
        // additionalData must not be null, since get is called on it directly.
        boolean isFromR2d = MfJson.toBoolean(additionalData.get("IS_FROM_R2D"), false);
        // The deposit flow counts as inactive only when all three are off: real money is not
        // restricted, SW_DEPOSIT is off and alternative deposit limits are off.
        if (!appConfig.isRealMoneyRestricted() && !FeatureFlag.SW_DEPOSIT.on() && !appConfig.isAlternativeDepositLimitsEnabled()) {
            depositFlowActive = false;
        }
        // A missing UserInfo counts as no first deposit, so with RMF on, no R2D origin and an
        // active deposit flow the dialog is shown.
        return isRmfEnabled && !hasFirstDeposit && !isFromR2d && depositFlowActive;
    }

    public final String getDialogStyle() {
        DeviceScreenInfo deviceScreenInfo = DeviceScreenInfo.INSTANCE;
        // The smaller style is chosen only for a low-density tablet whose smallest width is 830 dp
        // or less; a 900 dp tablet or any phone gets the regular style.
        return (!deviceScreenInfo.isTablet() || deviceScreenInfo.getSmallestWidthDp() > 830 || !DeviceScreenInfo.isLowDensity()) ? "@r2d-tablet-dialog-style" : "@r2d-smaller-tablet-dialog-style";
    }

    public final MfDateConfig getDateConfig() {
        JsonObject jsonObject = getObjectConfig("dateConfig");
        String pattern = MfJson.getString(jsonObject, "pattern");
        if (pattern == null) {
            pattern = "dd/MM/yyyy";
        }
        String patternHint = MfJson.getString(jsonObject, "patternHint");
        if (patternHint == null) {
            patternHint = "DD/MM/YYYY";
        }
        String padding = MfJson.getString(jsonObject, "padding");
        if (padding == null) {
            padding = "01/01/2000";
        }
        // Each key falls back on its own default, so a config giving only "pattern" still gets the
        // hint "DD/MM/YYYY", padding "01/01/2000", minimum age 18 and maximum age 100.
        return new MfDateConfig(pattern, patternHint, padding, MfJson.getInt(jsonObject, "minAge", 18), MfJson.getInt(jsonObject, "maxAge", 100));
    }

    public final MfFieldValidationConfig getFieldValidationConfig(FieldRuleType fieldRuleType) {
        // The rule is looked up by the enum constant's name, and a rule with no entry fails
        // Assertions.check with a message naming it.
        JsonObject jsonObject = getObjectConfig("fields-rules." + fieldRuleType.name());
        Assertions.check(jsonObject != null, "Validation rule " + fieldRuleType + " is not defined in \"fields-rules\" json config.");
        HashMap replacementChars = MfJson.toHashMap(MfJson.getElement(jsonObject, "replacementCharsMap"));
        int min = MfJson.getInt(jsonObject, "min", 1);
        // Without a configured "max", the limit comes from the character maximum Authentication
        // gives for the field's user-data update type, narrowed to int.
        int max = MfJson.getInt(jsonObject, "max", (int) Authentication.maxNumCharsForUpdateType(fieldRuleType.toPYRUserDataUpdateType()));
        ArrayList charsets = MfJson.toList(MfJson.getElement(jsonObject, "charsets"));
        String forbidden = MfJson.getString(jsonObject, "forbidden");
        if (forbidden == null) {
            forbidden = "";
        }
        String regexPattern = MfJson.getString(jsonObject, "regex");
        Regex finalFormatRegex = null;
        // An empty or missing pattern gives no Regex at all, so "" never becomes a pattern; the
        // final-format pattern below follows the same rule.
        Regex regex = regexPattern != null && regexPattern.length() > 0 ? new Regex(regexPattern) : null;
        String finalFormatPattern = MfJson.getString(jsonObject, "finalFormatRegex");
        if (finalFormatPattern != null && finalFormatPattern.length() > 0) {
            finalFormatRegex = new Regex(finalFormatPattern);
        }
        // Trimming is on unless the rule sets "trim" to false.
        return new MfFieldValidationConfig(min, max, charsets, forbidden, replacementChars, regex, finalFormatRegex, MfJson.getBoolean(jsonObject, "trim", true));
    }

    public final JsonArray getFilteredCountries() {
        return getArrayConfig("filtered-countries");
    }

    public final String getFiscalCodeFormat() {
        String stringConfig = getStringConfig("fiscal-code-format");
        if (stringConfig == null) {
            stringConfig = "*** ******** *****";
        }
        return stringConfig;
    }

    public final JsonArray getForbiddenProvinces() {
        return getArrayConfig("forbiddenProvinces");
    }

    public final long getForbiddenCharsMillisecondsBetweenChars() {
        return getLongConfig("forbiddenCharsToastRules.millisecondsBetweenChars", 3000L);
    }

    public final long getForbiddenCharsMinConsecutiveChars() {
        return getLongConfig("forbiddenCharsToastRules.minConsecutiveChars", 3L);
    }

    public final long getForbiddenCharsToastDuration() {
        return getLongConfig("forbiddenCharsToastDuration", 2000L);
    }

    public final Map<String, String> getAddressLookupIncorrectCityMap() {
        return MfJson.toMap(getObjectConfig("addressLookupIncorrectCityMap"));
    }

    public final JsonArray getAddressLookupIncorrectProvincePrefixes() {
        return getArrayConfig("addressLookupIncorrectProvincePrefixes");
    }

    public final Map<String, String> getAddressLookupIncorrectProvincesMap() {
        return MfJson.toMap(getObjectConfig("addressLookupIncorrectProvincesMap"));
    }

    public final Map<String, String> getAddressLookupIncorrectSymbolMap() {
        // Read from an array entry, unlike the two lookup maps above, which are read from objects.
        return MfJson.toHashMap(getArrayConfig("addressLookupIncorrectSymbolMap"));
    }

    public final List<AffixedValue> getAutomaticWithdrawalLimits() {
        return getConfigItemList("automatic-withdrawal-limits");
    }

    public final long getAddressPickerDebounceTimeoutMillis() {
        return getLongConfig("addressPickerDebounceTimeoutMillis", 1000L);
    }

    public final String getHiddenPostcodeValue() {
        if (isAddressPostcodeHiddenEnabled()) {
            // The placeholder postcode is used only while the hidden-postcode flag is on; null
            // means the postcode field is filled in normally.
            return "0000";
        }
        return null;
    }

    public final int getPhoneLimitMax() {
        return getIntConfig("phone-limit-max", 15);
    }

    public final JsonObject getR2dBonuses() {
        return getObjectConfig("r2dBonuses");
    }

    public final boolean isAnyR2DBonusCheckEnabled() {
        return isIgnorePlayerEligibleForR2DBonusCheck() || isPlayerEligibleForR2DBonus();
    }

    public final MfNumberValidationConfig getNumberValidationConfig(String fieldName) {
        JsonObject jsonObject = getObjectConfig("number-fields-rules." + fieldName);
        // Missing bounds default to the whole int range, so a field without a rule accepts any int
        // length.
        int min = MfJson.getInt(jsonObject, "min", Integer.MIN_VALUE);
        int max = MfJson.getInt(jsonObject, "max", Integer.MAX_VALUE);
        String minValue = MfJson.getString(jsonObject, "minValue");
        // The decimal bounds are parsed from strings, and an unparsable value such as "abc"
        // becomes null, which leaves that side without a bound; "10.50" becomes 10.50.
        BigDecimal minDecimal = minValue != null ? StringsKt.toBigDecimalOrNull(minValue) : null;
        String maxValue = MfJson.getString(jsonObject, "maxValue");
        return new MfNumberValidationConfig(min, max, MfJson.getString(jsonObject, "prefix"), minDecimal, maxValue != null ? StringsKt.toBigDecimalOrNull(maxValue) : null);
    }

    public final boolean isActionButtonNextBehaviourEnabled() {
        return isNativeScreenFlagEnabled("withActionButtonNextBehaviour", false);
    }

    public final boolean isAddressLookupEnabled() {
        return isNativeScreenFlagEnabled("withAddressLookup", false);
    }

    public final boolean isAddressLookupResultsNormalizeEnabled() {
        return isNativeScreenFlagEnabled("withAddressLookupResultsNormalize", false);
    }

    public final boolean isAddressPickerEnabled() {
        return isNativeScreenFlagEnabled("withAddressPicker", false);
    }

    public final boolean isAddressPickerPropertyNumberEnabled() {
        return isNativeScreenFlagEnabled("withAddressPickerPropertyNumber", false);
    }

    public final boolean isAddressPostcodeHiddenEnabled() {
        return isNativeScreenFlagEnabled("withAddressPostcodeHidden", false);
    }

    public final boolean isAddressTownPickerEnabled() {
        return isNativeScreenFlagEnabled("withAddressTownPicker", false);
    }

    public final boolean isAlternativeDepositLimitsEnabled() {
        return isNativeScreenFlagEnabled("withAlternativeDepositLimits", false);
    }

    public final boolean isCashierBeforeRmfEnabled() {
        return isNativeScreenFlagEnabled("withCashierBeforeRMF", false);
    }

    public final boolean isChallengeQuestionsEnabled() {
        return isNativeScreenFlagEnabled("withChallengeQuestions", false);
    }

    public final boolean isChallengeQuestionsLockingEnabled() {
        return isNativeScreenFlagEnabled("withChallengeQuestionsLocking", false);
    }

    public final boolean isCountyLabelEnabled() {
        return isNativeScreenFlagEnabled("hasCountyLabel", false);
    }

    public final boolean isDateOfBirthUpdateEnabled() {
        return isNativeScreenFlagEnabled("withDateOfBirthUpdate", false);
    }

    public final boolean isDepositLimitsEnabled() {
        // Needs its own flag plus any one of three sources: the licence's RMF deposit-limit
        // feature, DepositLimitsOverride.enabled, or the withRMFDepositLimits sub-flag.
        return isNativeScreenFlagEnabled("withDepositLimits", false) && (Configuration.hasLicenseConfigFeature(PYRLicenseConfigFeature.PYRLCF_RMFDepositLimit) || DepositLimitsOverride.enabled || isNativeScreenFlagEnabled("withRMFDepositLimits", false));
    }

    public final boolean isDepositLimitsLocalCurrencyEnabled() {
        return isNativeScreenFlagEnabled("withDepositLimitsLocalCurrency", false);
    }

    public final boolean isFiscalCodeEnabled() {
        // Both the screen flag and the licence's fiscal-code feature must be on.
        return isNativeScreenFlagEnabled("withFiscalCode", false) && Configuration.hasLicenseConfigFeature(PYRLicenseConfigFeature.PYRLCF_FiscalCode);
    }

    public final boolean isForbiddenCharsToastRulesEnabled() {
        return isNativeScreenFlagEnabled("forbiddenCharsToastRules", false);
    }

    public final boolean isGamingLimitsEnabled() {
        return isNativeScreenFlagEnabled("withGamingLimits", false);
    }

    public final boolean isHintTruncationCheckEnabled() {
        return isNativeScreenFlagEnabled("withHintTruncationCheck", false);
    }

    public final boolean isLockedFullNameEnabled() {
        return isNativeScreenFlagEnabled("withLockedFullName", false);
    }

    public final boolean isNativePamScreensEnabled() {
        // The master flag every sub-flag depends on; it is read directly and is off by default.
        return FeatureFlags.isEnabled("native_pam_screens.r2d", false);
    }

    public final boolean isNoDepositLimitsOptionSelected() {
        return isNativeScreenFlagEnabled("isNoDepositLimitsSelected", false);
    }

    public final boolean isPhoneNumberDisplayedEnabled() {
        return isNativeScreenFlagEnabled("withPhoneNumberDisplayed", false);
    }

    public final boolean isPlaceOfBirthPickerEnabled() {
        return isNativeScreenFlagEnabled("withPlaceOfBirthPicker", false);
    }

    public final boolean isProofOfIdEnabled() {
        return isNativeScreenFlagEnabled("withProofOfID", false);
    }

    public final boolean isRealMoneyRestricted() {
        UserInfo userInfo = MfRAMService.getInstance().getUserInfo();
        boolean isRealMoneyOk = userInfo != null && userInfo.getIsRealMoneyOk();
        boolean isCashierBeforeRmfEnabled = instance.isCashierBeforeRmfEnabled();
        // Restricted only when the player is not cleared for real money and cashier-before-RMF is
        // off; a missing UserInfo counts as not cleared.
        return (isRealMoneyOk || isCashierBeforeRmfEnabled) ? false : true;
    }

    public final boolean isRmfEnabled() {
        return isNativeScreenFlagEnabled("rmf", false);
    }

    public final boolean isRmfEndDialogEnabled() {
        return isNativeScreenFlagEnabled("withRMFEndDialog", false);
    }

    public final boolean isRmfResubmissionEnabled() {
        return isNativeScreenFlagEnabled("withRMFResubmission", false);
    }

    public final boolean isRmfResubmissionScreenAvailable() {
        return isNativeScreenFlagEnabled("withRMFResubmissionScreenAvailable", false);
    }

    public final boolean isRmfRetryAddressLookupEnabled() {
        return isNativeScreenFlagEnabled("withRMFRetryAddressLookup", false);
    }

    public final boolean isSaveDataEnabled() {
        return isNativeScreenFlagEnabled("withSaveData", false);
    }

    public final boolean isSignUpEnabled() {
        return isNativeScreenFlagEnabled("signUp", false);
    }

    /**
     * A deposit first needs the real-money form while RMF is on and the player is not yet cleared
     * for real money.
     */
    public static boolean isRmfFlowRequired() {
        UserInfo userInfo = MfRAMService.getInstance().getUserInfo();
        // Unlike isRealMoneyRestricted this ignores cashier-before-RMF, and a missing UserInfo
        // also makes the flow required whenever RMF is on.
        return instance.isRmfEnabled() && (userInfo == null || !userInfo.getIsRealMoneyOk());
    }

    public static boolean isDepositLimitsRequired() {
        return instance.isDepositLimitsEnabled();
    }

    /** The address form's region (province or state) field, where the configuration turns it on. */
    public static boolean isRegionEnabled() {
        return instance.isNativeScreenFlagEnabled("withAddressRegion", false);
    }

    /** The town is picked from a list (the town picker) instead of typed. */
    public static boolean isCityLookupEnabled() {
        return instance.isAddressTownPickerEnabled();
    }

    /** The address is checked with the server even while the player's mobile authentication is pending. */
    public static boolean isAuthenticatedAddressValidationEnabled() {
        return instance.isNativeScreenFlagEnabled("withAuthenticatedAddressValidation", false);
    }

    /** The address may come from the player's mobile authentication. */
    public static boolean isAddressAuthenticationEnabled() {
        return instance.isNativeScreenFlagEnabled("withAddressAuthentication", false);
    }

    /** The address step offers a button that flips to the postcode search. */
    public static boolean isFlipButtonEnabled() {
        return instance.isNativeScreenFlagEnabled("withAddressFlipButton", false);
    }

    /** The tag the address confirmation dialog is shown under. */
    public static String confirmAddressDialogTag() {
        return "confirm-address";
    }

    public final boolean isSingletonFlowsEnabled() {
        return isNativeScreenFlagEnabled("withSingletonFlows", false);
    }

    public final boolean isSmsValidationEnabled() {
        return isNativeScreenFlagEnabled("withSMSValidation", false);
    }

    public final boolean isUpperCaseBonusCodeInputEnabled() {
        return isNativeScreenFlagEnabled("withUpperCaseBonusCodeInput", false);
    }

    public final boolean isVerifyAccountOnAddressChangedEnabled() {
        return isNativeScreenFlagEnabled("withVerifyAccountOnAddressChanged", false);
    }

    public final boolean isVerifyMyAccountDefaultDepositCta() {
        // Read as a plain setting, not a feature flag, so it is neither gated by the master flag
        // nor by withVerifyMyAccount.
        return getBooleanConfig("withVerifyMyAccount.defaultDepositCTA", false);
    }

    public final boolean isVerifyMyAccountEnabled() {
        return isNativeScreenFlagEnabled("withVerifyMyAccount", false);
    }

    public final boolean isVerifyMyAccountHideExploreCta() {
        // Read as a plain setting like defaultDepositCTA, so it can be true even while
        // verify-my-account is off.
        return getBooleanConfig("withVerifyMyAccount.hideExploreCTA", false);
    }

    public final boolean isWelcomeBonusOptionSelected() {
        return isNativeScreenFlagEnabled("isWelcomeBonusSelected", false);
    }

    public final boolean isWelcomeBonusValidationEnabled() {
        return isNativeScreenFlagEnabled("withWelcomeBonusValidation", false);
    }

    public final boolean isWidgetHapticOnSuccessEnabled() {
        return isNativeScreenFlagEnabled("withWidgetHapticOnSuccess", false);
    }

    public final long getSmsResendCountdown() {
        // The countdown is in milliseconds, 30 seconds by default.
        return getLongConfig("smsResendCountdown", 30000L);
    }

    public final JsonObject getDepositLimitsRules() {
        return getObjectConfig("deposit-limits-rules");
    }

    public final List<AffixedValue> getPokerTimeLimits() {
        return getConfigItemList("poker-time-limits");
    }

    public final MfPostcodeValidationConfig getPostcodeValidationConfig() {
        JsonObject jsonObject = getObjectConfig("postcode_limits");
        String allowedCharacters = MfJson.getString(jsonObject, "allowed_characters");
        if (allowedCharacters == null) {
            allowedCharacters = "alpha_numeric";
        }
        // Without config the postcode must be exactly 7 alphanumeric characters, separators are
        // not allowed and whitespace is trimmed; prefix, pattern and finalFormatRegex stay raw
        // strings, unlike the compiled patterns of getFieldValidationConfig.
        return new MfPostcodeValidationConfig(MfJson.getInt(jsonObject, "min", 7), MfJson.getInt(jsonObject, "max", 7), MfJson.getString(jsonObject, "prefix"), MfJson.getBoolean(jsonObject, "whitespace_separator_allowed", false), MfJson.getBoolean(jsonObject, "hyphen_separator_allowed", false), allowedCharacters, MfJson.getBoolean(jsonObject, "trim_whitespace", true), MfJson.getString(jsonObject, "pattern"), MfJson.getString(jsonObject, "finalFormatRegex"));
    }
}
