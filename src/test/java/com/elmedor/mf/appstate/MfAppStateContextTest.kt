/*
 * Tests the app state reached after a lobby reload, with a consumer activity attached so that
 * fragments can be shown. stateAfterReload installs a configuration, posts a reload through
 * MfLobbyService, idles the main looper so the reload and the state change run, and then returns
 * MfAppStateContext's current state. unbind detaches the activity and clears the configuration
 * after each test.
 */
package com.elmedor.mf.appstate

import android.os.Looper.getMainLooper
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.UpdateRequestFragment
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app states a lobby reload leads to: the update popup when the licence's update configuration asks for one. */
@RunWith(RobolectricTestRunner::class)
class MfAppStateContextTest {

    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        MfAppStateContext.initialize()
    }

    @After
    fun unbind() {
        Navigator2.getInstance().setConsumerActivity(null)
        MfLobbyServiceExt.setConfiguration(null)
    }

    /** A lobby reload under that configuration; the app's state after it. */
    private fun stateAfterReload(lobby: String): MfAppState? {
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString(lobby).asJsonObject), StyleDoc(JsonObject())))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
        MfLobbyService.getInstance().postLobbyReloadAsync(false)
        shadowOf(getMainLooper()).idle()
        return MfAppStateContext.getInstance().getCurrentState()
    }

    @Test
    fun anUpdateEntersTheUpdatePopupAndWithoutItsPageTheStateEnds() {
        // Keyed by it_sisal_ext with an empty apis list, so the sh entry is the one that applies.
        val update = """"update_check": true, "app_updates": {"it_sisal_ext": {"apis": [],
            "sh": {"urls": ["https://dl.example/app.apk"], "cutoff": 1, "build": 99999}}}"""
        assertTrue(stateAfterReload("""{"web-popup": {"update-app": {"uri": "/update"}}, "cfg": {$update}}""") is MfAppStateUpdatePopup)
        // Entering the state shows the update request page on top.
        assertTrue(FragmentNavigator.getTopFragment() is UpdateRequestFragment)

        // Ends the popup state so that the next reload starts from the base state.
        MfAppStateContext.getInstance().finishState(MfAppStateUpdatePopup::class.java)
        // Without the update-app web-popup, the same update settings leave the base MfAppState
        // rather than the popup.
        assertEquals(MfAppState::class.java, stateAfterReload("""{"cfg": {$update}}""")!!.javaClass)
    }
}
