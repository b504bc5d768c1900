/*
 * Tests which migration prompt appears after a login. Each test sets a lobby configuration with
 * two web-popup entries and migration settings, logs in through MfRAMService, and reads the name
 * of Navigator2's current screen. The init block runs for each test instance, attaching a consumer
 * activity and the app-state context; unbind logs out and detaches them.
 */
package com.elmedor.mf

import android.os.Looper.getMainLooper
import androidx.fragment.app.FragmentActivity
import com.elmedor.Navigator2
import com.elmedor.casinog.App
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The migration prompt a login leads to, chosen by the account's country and the lobby configuration. */
@RunWith(RobolectricTestRunner::class)
class MigrationPromptTest {

    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        MfAppStateContext.initialize()
    }

    private fun logOut() {
        MfRAMService.getInstance().requestLogout()
        shadowOf(getMainLooper()).idle()
    }

    @After
    fun unbind() {
        logOut()
        Navigator2.getInstance().setConsumerActivity(null)
        MfLobbyServiceExt.setConfiguration(null)
    }

    /**
     * Web-popup entries, one per prompt, each carrying the screen name the result is compared
     * against.
     */
    private val popups = """{"migrate-ruso": {"uri": "/migrate/ruso", "sn": "sn.prompt-migrate-ruso"},
        "migrate-eu": {"uri": "/migrate/eu", "sn": "sn.prompt-migrate-eu"}}"""

    /** Logs in under a configuration whose "cfg" is given (the licence COM does not match the build's); the screen shown after it, if any. */
    private fun promptAfterLogin(token: String, auth: String?, cfg: String): String? {
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(
            LobbyDoc(JsonParser.parseString("""{"web-popup": $popups, "cfg": {"licenses": {"com": "COM"}, $cfg}}""").asJsonObject),
            StyleDoc(JsonObject())))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
        // Cleared so that only a screen shown by this login is returned.
        Navigator2.currentScreen = null
        MfRAMService.getInstance().requestLogin(token, auth)
        shadowOf(getMainLooper()).idle()
        return Navigator2.currentScreen?.name
    }

    /**
     * The text starts with a quote so that it forms a JSON fragment spliced into "cfg" after the
     * licences entry.
     */
    private val eu = """"migration_countries": ["GB"], "with_eu_migration_to_com": true"""

    @Test
    fun aMigrationCountryIsPromptedBeforeTheEuMove() {
        // The first host token's account logs in with country GB, as the configuration tests show.
        // GB is in the migration list, so the country prompt is shown rather than the EU one.
        assertEquals("sn.prompt-migrate-ruso", promptAfterLogin("host-token-alice", "2468", eu))
    }

    @Test
    fun anotherCountryIsPromptedTheEuMoveAndWithoutTheFlagNothing() {
        // Without with_eu_migration_to_com this account is shown nothing; once the flag is set, it
        // gets the EU prompt.
        assertEquals(null, promptAfterLogin("host-token-bob", null, """"migration_countries": ["GB"]"""))
        // Ends the first session so that the second login starts from logged out.
        logOut()
        assertEquals("sn.prompt-migrate-eu", promptAfterLogin("host-token-bob", null, eu))
    }
}
