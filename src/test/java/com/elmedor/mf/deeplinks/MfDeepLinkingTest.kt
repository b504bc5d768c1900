/*
 * Tests click-to-launch handling with the example host activity and the lobby configuration
 * shipped in the app's raw resources, whose deep-link tables map links to pages. One test follows
 * links from the host through MfEngine.processClickToLaunch; a link that arrives before login
 * waits in LobbyEventBus until App.processDeepLink opens it. The other test posts a c2l link
 * through a popup's JavaScript bridge. After each test, logout clears the configuration, the
 * current screen, the pending link and the session.
 */
package com.elmedor.mf.deeplinks

import android.net.Uri
import android.os.Looper.getMainLooper
import android.webkit.WebView
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.MfWebIceFragment
import com.elmedor.casinog.fragments.MfWebLeaderBoardsFragment
import com.elmedor.casinog.fragments.dialogs.WebScreenPopupFragment
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.mf.MfLobbyServiceExt
import com.google.gson.JsonParser
import java.io.File
import com.elmedor.library.MfEngine
import com.elmedor.mf.LobbyEventBus
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.example.ExampleActivity

/** Click-to-launch links through the deep-link tables of the shipped configuration, from the host and from pages. */
@RunWith(RobolectricTestRunner::class)
class MfDeepLinkingTest {

    private fun idle() = shadowOf(getMainLooper()).idle()

    /** The example host, with the shipped configuration's routes. */
    private fun host() {
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // Read from the module's source tree relative to the working directory, with no style
        // document.
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString(File("src/main/res/raw/lobby_config.json").readText()).asJsonObject), null))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
    }

    private fun login() {
        // The login result is ignored; idling runs the answer.
        MfEngine.login("host-token-alice", "2468") { _, _ -> }
        idle()
    }

    @After
    fun logout() {
        MfLobbyServiceExt.setConfiguration(null)
        Navigator2.currentScreen = null
        LobbyEventBus.pendingDeepLink = null
        MfRAMService.getInstance().requestLogout()
        idle()
    }

    @Test
    fun hostLinkOpensItsRouteAnUnknownOneIsFalseAndAnEarlyOneWaits() {
        host()
        val early = Uri.parse("elmedor://prhub/ice/challenges?params=weekly")
        // Before login the link is accepted but only stored as pending, and no page opens.
        assertTrue(MfEngine.processClickToLaunch(early, null))
        assertEquals(early, LobbyEventBus.pendingDeepLink)
        assertFalse(FragmentNavigator.getTopFragment() is MfWebIceFragment)

        login()
        assertFalse(MfEngine.processClickToLaunch(Uri.parse("elmedor://nowhere"), null))
        // A link outside the configured routes, or a plain web address, returns false.
        assertFalse(MfEngine.processClickToLaunch(Uri.parse("https://example.com/help-center"), null))

        // Once the games are ready the lobby opens the waiting link: its route, the query's values
        // among the action's.
        assertTrue(App.getInstance().processDeepLink())
        assertNull(LobbyEventBus.pendingDeepLink)
        assertEquals("""{"page":"sn.ice","params":"weekly"}""", (FragmentNavigator.getTopFragment() as MfWebIceFragment).payload)
    }

    @Test
    fun popupsC2lLinkOpensItsRoute() {
        host()
        login()
        val popup = WebScreenPopupFragment.newInstance("http://localhost:8090/promo", null, "sn.whatsnew", 0)
        FragmentNavigator.presentFullScreen(popup, Navigator.AnimationType.NONE, null)
        idle()
        // Follows only the first child at each level, so the WebView must lie on that chain or
        // first() throws.
        val webView = generateSequence<android.view.View>(popup.requireView()) { (it as? android.view.ViewGroup)?.getChildAt(0) }
            .filterIsInstance<WebView>().first()
        val bridge = shadowOf(webView).getJavascriptInterface("stars")
        // getJavascriptInterface returns the bridge as Object, so postMessage is called by
        // reflection with a c2l link.
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, "c2l://prhub/ice/leaderboards")
        idle()

        assertTrue(FragmentNavigator.getTopFragment() is MfWebLeaderBoardsFragment)
    }
}
