/*
 * Robolectric tests of AppConfig driven by lobby documents. Each test builds a "cfg" object and
 * installs it as the served configuration, with the normalized copy cleared. It then checks the
 * licence chosen, the registration switches, the RMF dialog gate and the validation fallbacks. The
 * shared build config and configuration are reset after every test.
 */
package com.elmedor

import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.elmedor.library.Library
import com.elmedor.library.LibraryConfig
import com.elmedor.library.MfEngineBuildConfig
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mpsrv.PYRLicense
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** AppConfig's two roles: the licence of the build and the session, and the registration settings. */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    /**
     * Wraps the given JSON under "cfg" with an empty style document. The normalized configuration
     * is nulled alongside, so no copy from an earlier call remains.
     */
    private fun useCfg(cfg: String) {
        val lobby = JsonParser.parseString("""{"cfg": $cfg}""").asJsonObject
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(lobby), StyleDoc(JsonObject())))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
    }

    /**
     * The registration settings sit under cfg.native_pam_screens.r2d.
     */
    private fun useR2d(r2d: String) = useCfg("""{"native_pam_screens": {"r2d": $r2d}}""")

    @After
    fun clear() {
        MfLobbyServiceExt.setConfiguration(null)
        Library.consumerDependencyProvider.buildConfig = null
    }

    @Test
    fun licenceIsTheBuildsUntilTheServersSiteIsAConfiguredLicence() {
        // The build's licence is SISAL_IT, whose code the assertions expect as "it_sisal_ext".
        Library.consumerDependencyProvider.buildConfig = MfEngineBuildConfig(LibraryConfig(LibraryConfig.License.SISAL_IT, LibraryConfig.Environment.PR))
        // Each licence key maps site ids to countries. The test expects this entry to match
        // PYRL_IT as DEFAULT and to give nothing for PYRL_CZ.
        useCfg("""{"licenses": {"IT_SISAL_EXT": {"ON": "CH", "*": "IT"}}}""")

        assertEquals("it_sisal_ext", AppConfig.DEFAULT.code)
        assertSame(AppConfig.DEFAULT, AppConfig.fromSiteId(PYRLicense.PYRL_IT))
        assertNull(AppConfig.fromSiteId(PYRLicense.PYRL_CZ))
        // The server's site (PYRL_COM) is no licence of this configuration.
        assertEquals("it_sisal_ext", AppConfig.getCurrent().code)

        // Here COM is a licence of its own, so the current licence follows the server's site and
        // becomes "com".
        useCfg("""{"licenses": {"IT_SISAL_EXT": "IT", "COM": "COM"}}""")
        assertEquals("com", AppConfig.getCurrent().code)
    }

    @Test
    fun registrationSwitchesNeedTheMasterSwitchButPlainSettingsDoNot() {
        // This prefix leaves the brace open. The two uses close it with a different "enabled", so
        // only the master switch changes between them.
        val r2d = """{"rmf": true, "withVerifyMyAccount": {"enabled": true, "defaultDepositCTA": true}"""
        useR2d("$r2d, \"enabled\": false}")
        // With the master switch off, rmf and verify-my-account read false even though they are
        // set true. The defaultDepositCTA setting still reads true.
        assertFalse(AppConfig.instance.isRmfEnabled)
        assertFalse(AppConfig.instance.isVerifyMyAccountEnabled)
        assertTrue(AppConfig.instance.isVerifyMyAccountDefaultDepositCta)

        useR2d("$r2d, \"enabled\": true}")
        assertTrue(AppConfig.instance.isRmfEnabled)
        assertTrue(AppConfig.instance.isVerifyMyAccountEnabled)
        // Defaults to true once the master switch is on.
        assertTrue(AppConfig.instance.isAnyR2DBonusCheckEnabled)
    }

    @Test
    fun rmfDialogOnlyForAPlayerWithoutDepositOutsideR2dWhileADepositGateHolds() {
        useR2d("""{"enabled": true, "rmf": true}""")
        // Logged out: no first deposit, and real money not confirmed restricts it.
        assertTrue(AppConfig.shouldShowRmfDialog(JsonObject()))
        assertFalse(AppConfig.shouldShowRmfDialog(JsonParser.parseString("""{"IS_FROM_R2D": true}""").asJsonObject))

        // Adding withCashierBeforeRMF suppresses the dialog for the same empty arguments.
        useR2d("""{"enabled": true, "rmf": true, "withCashierBeforeRMF": true}""")
        assertFalse(AppConfig.shouldShowRmfDialog(JsonObject()))
    }

    @Test
    fun validationRulesFallBackOneSettingAtATime() {
        useR2d(
            """{"dateConfig": {"minAge": 21},
               "fields-rules": {"PhoneNumber": {"regex": "", "finalFormatRegex": "^\\+\\d+$"}},
               "number-fields-rules": {"deposit": {"minValue": "10.50", "prefix": "EUR"}},
               "postcode_limits": {"max": 8, "hyphen_separator_allowed": true}}"""
        )
        val date = AppConfig.instance.dateConfig
        // Only minAge is configured, so the pattern, hint and padding take their defaults and
        // maxAge defaults to 100.
        assertEquals(listOf("dd/MM/yyyy", "DD/MM/YYYY", "01/01/2000"), listOf(date.pattern, date.hint, date.padding))
        assertEquals(21 to 100, date.minAge to date.maxAge)

        val phone = AppConfig.instance.getFieldValidationConfig(FieldRuleType.PhoneNumber)
        // The length limit is the server's for the mobile phone field.
        assertEquals(1 to 15, phone.min to phone.max)
        // The empty "regex" string reads as no regex, while the finalFormatRegex is kept.
        assertNull(phone.regex)
        assertTrue(phone.finalFormatRegex!!.matches("+4477009"))
        assertTrue(phone.trim)

        val deposit = AppConfig.instance.getNumberValidationConfig("deposit")
        // Deposit has no length limits, so they span the whole Int range. minValue keeps its scale
        // as BigDecimal 10.50, and the missing maxValue stays null.
        assertEquals(Int.MIN_VALUE to Int.MAX_VALUE, deposit.min to deposit.max)
        assertEquals(BigDecimal("10.50") to null, deposit.minValue to deposit.maxValue)
        assertEquals("EUR", deposit.prefix)

        val postcode = AppConfig.instance.postcodeValidationConfig
        // Only max and the hyphen flag are configured. min falls back to 7, whitespace separators
        // to false and trimming to true.
        assertEquals(7 to 8, postcode.min to postcode.max)
        assertEquals(listOf(false, true, true), listOf(postcode.whitespaceSeparatorAllowed, postcode.hyphenSeparatorAllowed, postcode.trimWhitespace))
        assertEquals("alpha_numeric", postcode.allowedCharacters)
    }
}
