/*
 * Drives the app's server delegate through a partner-code login with Robolectric. Each test
 * installs a LoginDelegate with a fixed answer, makes the server library's delegate ask for a
 * partner code, and idles the main looper so the outcome reaches a listener that records events.
 * Setup and teardown save and restore the host's login delegate, log out and clear the lobby
 * configuration, so state set by one test does not reach the next. A third test checks how web
 * tags are rewritten when URLs are resolved.
 */
package com.elmedor

import android.os.Looper.getMainLooper
import com.elmedor.casinog.App
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.elmedor.casinog.fragments.login.LoginBaseMfRamServiceModelDelegate
import com.elmedor.library.InitializeDelegate
import com.elmedor.library.Library
import com.elmedor.library.delegate.LoginDelegate
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.UrlResolver
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The app's delegate to the server library, as App's start hands it in: the partner-code login. */
@RunWith(RobolectricTestRunner::class)
class ElmeDorSrvDelegateTest {
    /**
     * Login outcomes in the order the listener heard them, as "login:<mode>" or "cancelled".
     */
    private val events = mutableListOf<String>()
    private lateinit var listener: LoginBaseMfRamServiceModelDelegate
    /**
     * The login delegate found before the test; stop() puts it back because hostAnswers replaces
     * it.
     */
    private var hostDelegate: LoginDelegate? = null

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Before
    fun start() {
        hostDelegate = Library.consumerDependencyProvider.loginDelegate
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        App.getInstance().onCreate()
        listener = object : LoginBaseMfRamServiceModelDelegate() {
            override fun onEventLogin(loginMode: String?) {
                events += "login:$loginMode"
            }

            override fun onEventLoginFlowCancelled() {
                events += "cancelled"
            }
        }
        // Runs any work posted to the main looper during setup before the test body starts.
        idle()
    }

    @After
    fun stop() {
        // Logout is requested and its posted work run, so the next test starts logged out.
        MfRAMService.getInstance().requestLogout()
        idle()
        listener.destroy()
        Library.consumerDependencyProvider.loginDelegate = hostDelegate
        // Clearing the configuration and then updating the log config drops the internal logging
        // that the second test turns on.
        MfLobbyServiceExt.setConfiguration(null)
        MfLogger.updateLogConfig()
    }

    private fun useConfig(json: String) = MfLobbyServiceExt.setConfiguration(
        ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString(json).asJsonObject), StyleDoc(JsonObject())))

    /** The host answers with (logged in, code, error); then the server library asks for a partner code. */
    private fun hostAnswers(loggedIn: Boolean, code: String?, error: Throwable?) {
        Library.consumerDependencyProvider.loginDelegate = object : LoginDelegate {
            // LoginContext is called directly with the three values, so the answer arrives
            // synchronously inside requestPartnerCode.
            override fun requestPartnerCode(loginContext: LoginContext) = loginContext(loggedIn, code, error)
            override fun startLoginSequence(setStarsRewardBarProgress: Boolean, platformStatusMessage: Any?, loginContext: LoginContext) {}
            override fun loginDismissed() {}
        }
        // Asks the delegate held by the server library for a partner code; idle() then delivers
        // the resulting login or cancellation to the listener.
        GameServerStandIn.get().delegate().requestIDPPartnerCode()
        idle()
    }

    @Test
    fun aPartnerCodeFromTheHostLogsIn() {
        assertTrue(GameServerStandIn.get().delegate() is ElmeDorSrvDelegate)
        // With the token "host-token-bob", the listener is expected to hear a login whose mode is
        // "bob".
        hostAnswers(true, "host-token-bob", null)
        assertEquals(listOf("login:bob"), events)
        assertTrue(MfRAMService.getInstance().isLoggedIn)
    }

    @Test
    fun aFailedOrMissingPartnerCodeCancelsTheLoginWithItsReason() {
        // Internal logs show the failures' reasons.
        useConfig("""{"cfg": {"ng_with_logs": {"internal": true}}}""")
        MfLogger.updateLogConfig()
        // Clearing the captured logs keeps lines from setup and earlier tests out of the checks
        // below.
        ShadowLog.clear()
        // A failed answer: not logged in, no code, and an exception whose message is appended to
        // the logged reason.
        hostAnswers(false, null, Exception("com.elmedor.psn.auth - The host has not set a login delegate - error code: 1"))
        // Logged in but with a null code is also refused, with its own reason.
        hostAnswers(true, null, null)
        assertEquals(listOf("cancelled", "cancelled"), events)
        val logged = ShadowLog.getLogs().map { it.msg }
        // The captured lines serve as the failure message, so a miss shows what was logged.
        assertTrue(logged.toString(), logged.any { it.endsWith("IDP token failed: Can not retrieve partner code com.elmedor.psn.auth - The host has not set a login delegate - error code: 1") })
        assertTrue(logged.any { it.endsWith("IDP token failed: Partner code is not valid") })

        // A standalone engine has no host to ask.
        App.getInstance().applicationDelegate = null
        hostAnswers(true, "host-token-bob", null)
        // Still two events: with no application delegate, the request neither logs in nor cancels.
        assertEquals(2, events.size)
        assertFalse(MfRAMService.getInstance().isLoggedIn)
    }

    @Test
    fun webTagsAreRenamedAndOnlyListedOnesGoToThePureVegasBrand() {
        // tag_map renames "help" to "cashier", and vegas_tags lists the renamed tag, so the brand
        // rule is matched after renaming.
        useConfig("""{"cfg": {"tag_map": {"help": "cashier"}, "vegas_tags": ["cashier"]}}""")
        // The URL checks run while logged in.
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        idle()
        val urls = mutableListOf<String>()
        // Appends each resolved URL in arrival order; delete() detaches the listener before the
        // assertion.
        val resolver = object : UrlResolver.Listener() {
            override fun onUrlResolved(requestID: Long, url: String) {
                urls += url
            }
        }
        // Resolved without the vegas_pure feature, so no brand parameter is expected.
        UrlResolver.resolveUrl("help")
        idle()
        val features = GameServerStandIn.get().session().getAsJsonArray("features")
        // The session's feature array is changed in place; the added last entry is removed again
        // below so the session is left as it was found.
        features.add("vegas_pure")
        UrlResolver.resolveUrl("help")
        // stars_web is not in vegas_tags, so it stays unbranded even with the feature on; the
        // expected URL shows its underscore turned into a hyphen.
        UrlResolver.resolveUrl("stars_web")
        idle()
        features.remove(features.size() - 1)
        resolver.delete()
        assertEquals(listOf("http://localhost:8090/cashier", "http://localhost:8090/cashier?brand=vegas", "http://localhost:8090/stars-web"), urls)
    }
}
