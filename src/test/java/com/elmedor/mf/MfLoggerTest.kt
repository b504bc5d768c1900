/*
 * Tests how MfLogger's output follows the ng_with_logs settings of the lobby configuration, read
 * back through Robolectric's ShadowLog as tag|message pairs. useConfig installs a document and
 * then calls MfLogger.updateLogConfig, so the logger applies the new settings before anything is
 * logged.
 */
package com.elmedor.mf

import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MfLoggerTest {

    private fun useConfig(json: String) {
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString(json).asJsonObject), StyleDoc(JsonObject())))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
        MfLogger.updateLogConfig()
    }

    @After
    fun restoreDefaults() = useConfig("""{"cfg": {"ng_with_logs": {"toFile": true}}}""")

    private fun logged() = ShadowLog.getLogs().map { it.tag + "|" + it.msg }

    @Test
    fun recordedEntriesGoToTheLogAndConsoleOnesOnlyInInternalMode() {
        useConfig("""{"cfg": {"ng_with_logs": {"toFile": true}}}""")
        ShadowLog.clear()
        MfLogger.recFail(this, LogModule.STARTUP) { "rec line" }
        MfLogger.info(this, LogModule.STARTUP) { "console line" }
        // With toFile only, the recFail entry is logged under the module's short tag with the
        // error emoji, and the info line is dropped.
        assertEquals(listOf("STRT|${LogEmoji.ERROR.emojiValue} rec line"), logged())

        useConfig("""{"cfg": {"ng_with_logs": {"internal": true}}}""")
        ShadowLog.clear()
        MfLogger.recFail(this, LogModule.STARTUP) { "rec line" }
        MfLogger.info(this, LogModule.STARTUP, null, arrayOf(LogModule.UGC)) { "console line" }
        // In internal mode the reverse holds: only the info line appears, tagged with the caller's
        // class name and carrying the module and the extra module in parentheses.
        assertEquals(listOf("MfLoggerTest|INFO : STRT ${LogEmoji.SUCCESS.emojiValue} console line | (UGC)"), logged())
    }

    @Test
    fun settingsAreReadThroughDottedPaths() {
        useConfig("""{"cfg": {"ng_with_logs": {"internal": true, "toFile": true}}}""")
        assertEquals(true, MfJson.getBoolean(MfLobbyServiceExt.getElement("cfg.ng_with_logs"), "internal", false))
        // A dotted key that leads nowhere yields null.
        assertEquals(null, MfLobbyServiceExt.getSettingJson("cfg", "missing.key"))
    }
}
