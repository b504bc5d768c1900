package com.elmedor.mf

import android.os.Looper.getMainLooper
import com.elmedor.casinog.App
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpsrv.Configuration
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

/** The server's connection and configuration events, through MfConfigObservable as App's start registers it. */
@RunWith(RobolectricTestRunner::class)
class MfConfigObservableTest {
    private val events = mutableListOf<String>()
    private lateinit var delegate: MfConfigServiceDelegate

    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * A null argument clears the configuration; any other text is parsed as the lobby document and
     * paired with an empty style document.
     */
    private fun useConfig(json: String?) = MfLobbyServiceExt.setConfiguration(
        json?.let { ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString(it).asJsonObject), StyleDoc(JsonObject())) })

    @Before
    fun start() {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        App.getInstance().onCreate()
        App.getInstance().startConfiguration()
        MfAppStateContext.initialize()
        delegate = object : MfConfigServiceDelegate() {
            override fun onEventIpCountryCodeUpdated(countryCode: String?, countryDetail: String?) {
                events += "country:$countryCode/$countryDetail"
            }
        }
        // Runs the delegate's posted registration so that it is in place before a test logs in.
        idle()
    }

    @After
    fun stop() {
        // Logging out, destroying the delegate and clearing the configuration leave no session,
        // listener or silent_login setting behind for the next test.
        MfRAMService.getInstance().requestLogout()
        idle()
        delegate.destroy()
        useConfig(null)
    }

    @Test
    fun theIpCountryReachesConfigDelegates() {
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        idle()
        // The login alone delivers the country pair; no event is emitted by hand for it.
        assertEquals(listOf("country:GB/ENG"), events)

        // A delegate destroyed before its posted registration has run hears nothing.
        object : MfConfigServiceDelegate() {
            override fun onEventIpCountryCodeUpdated(countryCode: String?, countryDetail: String?) {
                events += "destroyed"
            }
        }.destroy()
        idle()
        // Of the four values emitted, the delegate records only the third and fourth, so the list
        // gains IT/RM and nothing else.
        GameServerStandIn.get().emit(Configuration.Listener::class.java) { it.onCountryCodeUpdated("GB", "ENG", "IT", "RM") }
        idle()
        assertEquals(listOf("country:GB/ENG", "country:IT/RM"), events)
    }

    @Test
    fun anAppResumeLogsInSilentlyOnlyWhenTheFlagIsOn() {
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        idle()
        MfRAMService.getInstance().requestLogout()
        idle()
        val resume = { GameServerStandIn.get().emit(Configuration.Listener::class.java) { it.onApplicationResume() }; idle() }

        // No configuration is set yet, so silent_login is absent and a resume leaves the session
        // logged out.
        resume()
        assertFalse(MfRAMService.getInstance().isLoggedIn)

        useConfig("""{"cfg": {"silent_login": true}}""")
        // With cfg.silent_login set to true, the same resume logs the session back in.
        resume()
        assertTrue(MfRAMService.getInstance().isLoggedIn)
    }
}
