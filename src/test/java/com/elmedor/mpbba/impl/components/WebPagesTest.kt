/*
 * Robolectric tests for StarsWebFragment screens: the web tag, token type, base URL and JSON
 * payload that each init method produces, and how messages sent by a page act on its screen. The
 * helpers stand in for a browser: shown() presents a screen in a fresh activity, signals the page
 * as finished and sends initStarsWeb, and pageSends() calls postMessage on the registered
 * JavaScript interface. Tests that need a session call login() first, which loads the shipped
 * lobby configuration and logs in. logout() runs after every test and clears the configuration,
 * the session and Navigator2.currentScreen, which are all shared between tests.
 */
package com.elmedor.mpbba.impl.components

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.WebRamFragmentFactory
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.MfCasinoBonusGameFragment
import com.elmedor.casinog.fragments.MfWebBonusesFragment
import com.elmedor.casinog.fragments.MfWebContactSupportFragment
import com.elmedor.casinog.fragments.MfWebIceFragment
import com.elmedor.casinog.fragments.MfWebMiniGameFragment
import com.elmedor.casinog.fragments.MfWebRamFragment
import com.elmedor.casinog.fragments.MfWebRestorePasswordFragment
import com.elmedor.casinog.fragments.MfWebSignUpFragment
import com.elmedor.casinog.fragments.starsweb.HelpCenterFragment
import com.elmedor.casinog.fragments.starsweb.LoyaltyGameFragment
import com.elmedor.casinog.models.MfCasinoBonusGame
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.mf.MfLobbyServiceExt
import com.google.gson.JsonParser
import java.io.File
import com.elmedor.library.MfEngineScreenId
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfScreenNames.MfPresentationMode
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.components.MitIdWebFragment
import com.elmedor.mpbba.api.components.StarsWebFragment
import com.elmedor.mpbba.api.components.WebComponentsEnums.WebBonusesMode
import com.elmedor.mpbba.api.components.WebComponentsEnums.WebRamMode
import com.elmedor.mpbba.api.components.WebRamFragment
import com.elmedor.mpbba.impl.utils.Notifications
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.PYRMiniGameType
import com.elmedor.mpsrv.PYRWebTokenType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.R
import ro.elmedor.casino.example.ExampleActivity
import java.math.BigInteger

/** The web page screens: the pages they open with their payloads, and the page's commands to its screen. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Depth first: a non-group leaf fails the ViewGroup cast, and runCatching turns that into null
     * so the branch is skipped; first() throws NoSuchElementException when the tree has no WebView
     * at all.
     */
    private fun webView(root: View): WebView = if (root is WebView) root else
        (0 until (root as ViewGroup).childCount).asSequence().mapNotNull { runCatching { webView(root.getChildAt(it)) }.getOrNull() }.first()

    /**
     * The bridge is looked up by the name it was registered under, "stars" by default. The shadow
     * returns it untyped, so postMessage(String) is found by reflection, and idle() then runs
     * whatever the bridge posted.
     */
    private fun pageSends(webView: WebView, message: String, name: String = "stars") {
        val bridge = shadowOf(webView).getJavascriptInterface(name)
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message)
        idle()
    }

    /** A page shown in an activity, loaded, with the starsweb bridge set up. */
    private fun shown(screen: StarsWebFragment): WebView {
        // Each shown screen gets its own activity bound as Navigator2's consumer.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Navigator2.getInstance().setConsumerActivity(activity)
        FragmentNavigator.presentFullScreen(screen, Navigator.AnimationType.NONE, null)
        idle()
        return webView(screen.requireView()).also {
            // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand
            // with the last loaded URL before the page asks for the bridge.
            shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadedUrl)
            pageSends(it, "initStarsWeb")
        }
    }

    /** A payload's values by name, whatever their order. */
    private fun values(payload: String?): Map<String, String> = JSONObject(payload!!).let { o -> o.keys().asSequence().associateWith { o.get(it).toString() } }

    private fun login() {
        // The shipped configuration: its help tag.
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString(File("src/main/res/raw/lobby_config.json").readText()).asJsonObject), null))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
        // App and the app state context are initialised only after the configuration is set, and
        // the login is drained before any screen is built.
        App.getInstance().onCreate()
        MfAppStateContext.initialize()
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        idle()
    }

    @After
    fun logout() {
        // The configuration and Navigator2.currentScreen are static state, so they are reset here
        // along with the session.
        MfLobbyServiceExt.setConfiguration(null)
        MfRAMService.getInstance().requestLogout()
        idle()
        Navigator2.currentScreen = null
    }

    @Test
    fun hostsRamScreensLoadStarsWebWithTheTokenAndTheirPage() {
        // Each engine screen id is mapped to the page name that must appear in its payload.
        val pages = mapOf(MfEngineScreenId.PokerTableLimits to "sn.change.poker.table.limits",
            MfEngineScreenId.PokerTournBuyInLimits to "sn.change.tourney.buyin.limits", MfEngineScreenId.PokerHandHistory to "sn.hand-playing-history",
            MfEngineScreenId.PokerTournHistory to "sn.tourn-playing-history", MfEngineScreenId.PokerPlayingHistory to "sn.playing.history",
            MfEngineScreenId.PokerADMHistory to "sn.aams")
        for ((id, page) in pages) {
            // The screen is passed by its enum name, together with the token and auth extras the
            // activity is started with.
            val intent = Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java).putExtra(ExampleActivity.SCREEN, id.name)
                .putExtra(ExampleActivity.TOKEN, "host-token-alice").putExtra(ExampleActivity.AUTH, "2468")
            val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
            idle()
            // The screen must be an MfWebRamFragment in R.id.screen_container; any other fragment
            // fails the cast.
            val screen = activity.supportFragmentManager.findFragmentById(R.id.screen_container) as MfWebRamFragment
            assertEquals("""{"page":"$page"}""", screen.payload)
            val webView = webView(screen.requireView())
            // All six screens load the same stars-web URL and differ only in their payload.
            assertEquals("http://localhost:8090/stars-web", shadowOf(webView).lastLoadedUrl)
            shadowOf(webView).webViewClient.onPageFinished(webView, "http://localhost:8090/stars-web")
            pageSends(webView, "initStarsWeb")
            // An authenticated page is ready only once the player's token is in.
            assertTrue((screen.container as StarsWebViewContainer).isReadySent)
        }
    }

    @Test
    fun ramPagesCarryTheirInitsArgumentsTheModesScreenAndTheBundlesValues() {
        // initEula puts its argument under "params".
        assertEquals("""{"page":"sn.accept.eula","params":"v2"}""", MfWebRamFragment().initEula("v2").payload)
        val avc = MfWebRamFragment().initAvcReminder(true, "Expired")
        // For true and "Expired", the payload has the AVC_REMINDER_ON_LOGOUT mode and the title.
        assertEquals(values("""{"page":"sn.avc-validation","mode":"AVC_REMINDER_ON_LOGOUT","title":"Expired"}"""), values(avc.payload))
        // The navigation bar shows the text key, not the title from the payload.
        assertEquals("TXTCLI_AVC_code_validation", avc.navigationBarDelegate.titleText)
        // The bundle's path, id and page end up in the payload; the effect of the two booleans is
        // not checked here.
        val generic = MfWebRamFragment().initRamScreen(WebRamFragment.getGenericSWBundle("/embedded/x", 7L, true, false, "sn.web-reality-check"))
        val payload = JSONObject(generic.payload!!)
        assertEquals("sn.web-reality-check", payload.getString("page"))
        assertEquals("/embedded/x", payload.getString("path"))
        assertEquals(7, payload.getInt("id"))
        // The number passed to initGenericScreen is stored under "type".
        assertEquals(3, JSONObject(MfWebRamFragment().initGenericScreen(3, true).payload!!).getInt("type"))
        // With no bundle, initRamScreen returns null instead of a screen.
        assertNull(MfWebRamFragment().initRamScreen(null))
        // A cfg.ram2 screen: its path, with the caller's values.
        val ram2 = JsonParser.parseString("""{"sn.tax-events": {"path": "/embedded/tax"}}""").asJsonObject
        val params = JsonParser.parseString("""{"title": "Tax"}""").asJsonObject
        // The path comes from the ram2 entry named by the page, and the caller's params are nested
        // under "values"; other payload keys are filtered out before comparing.
        assertEquals(values("""{"page":"sn.tax-events","path":"/embedded/tax","values":{"title":"Tax"}}"""),
            values(WebRamFragmentFactory().create("sn.tax-events", params, ram2).payload).filterKeys { it in setOf("page", "path", "values") })
        // A page with no entry in ram2 makes the factory return null.
        assertNull(WebRamFragmentFactory().create("sn.limits", params, ram2))
        // Token type depends on the init: OCCUPATION mode uses RationalWebServices, while the
        // restore-password screen has none.
        assertEquals(PYRWebTokenType.PYRT_RationalWebServices, MfWebRamFragment().initRamMode(WebRamMode.OCCUPATION).container.tokenType)
        assertNull(MfWebRestorePasswordFragment().init().container.tokenType)
    }

    @Test
    fun shellsOpenTheirPagesWithTheirArguments() {
        login()
        // screen, web tag, with the token, payload
        val table = listOf<List<Any?>>(
            listOf(MfWebIceFragment().init("challenges"), "stars_web", true, """{"page":"sn.ice","params":"challenges"}"""),
            listOf(MfWebBonusesFragment().initImplEx(WebBonusesMode.FREE_SPINS_BONUSES, BigInteger.TEN, MfPresentationMode.MODAL), "stars_web", true,
                """{"page":"sn.instant.spins","mode":"FREE_SPINS_BONUSES","packageId":10,"presentationMode":"MODAL"}"""),
            listOf(MfWebSignUpFragment().init(), "stars_web", false, """{"page":"sn.signup"}"""),
            listOf(HelpCenterFragment().initialize("sn.faq"), "help_center", false, """{"page":"sn.faq"}"""),
            listOf(MfWebContactSupportFragment().init("contact_support", false), "contact_support", false, """{"resumeLogoutOnClose":false}"""),
            listOf(MfWebMiniGameFragment().init("mg_the_deal", PYRMiniGameType.PYRMT_TheDeal), "mg_the_deal", true, """{"type":"PYRMT_TheDeal"}"""),
            listOf(MfCasinoBonusGameFragment().initImpl(MfCasinoBonusGame()), "stars_web", true, """{"page":"sn.casino.bonus.game","game":{}}"""),
            listOf(LoyaltyGameFragment.newInstance(), "stars_web", true, """{"page":"sn.starsrewards.game"}"""),
            listOf(MitIdWebFragment(), "stars_web", true, """{"page":"mitid"}"""))
        // Kotlin Lists support componentN destructuring, so each row unpacks into its four
        // columns; the token column is compared with whether tokenType is set.
        for ((screen, tag, token, payload) in table) {
            val container = (screen as StarsWebFragment).container as StarsWebViewContainer
            assertEquals(tag, container.webTag)
            assertEquals(token, container.tokenType != null)
            assertEquals(values(payload as String), values(screen.payload))
        }
        // The help centre's baseUrl is checked only after the screen has been shown and its page
        // has finished.
        val help = HelpCenterFragment().initialize("sn.faq")
        shown(help)
        assertEquals("http://localhost:8090/help", help.container.baseUrl)
    }

    @Test
    fun contactSupportResumesTheLogoutOnCloseOnlyWhenAsked() {
        login()
        // With resumeLogoutOnClose false, the page's close request removes the screen and the
        // player stays logged in.
        val stays = MfWebContactSupportFragment().init("contact_support", false)
        pageSends(shown(stays), "starsweb.\$client/close")
        assertFalse(stays.isAdded)
        assertTrue(Authentication.isLoggedIn())

        // With true, the same close request removes the screen and also logs the player out.
        val support = MfWebContactSupportFragment().init("contact_support", true)
        val webView = shown(support)
        assertEquals("http://localhost:8090/help/contact", support.container.baseUrl)
        pageSends(webView, "starsweb.\$client/close")
        assertFalse(support.isAdded)
        assertFalse(Authentication.isLoggedIn())
    }

    @Test
    fun pageCommandsReachTheirScreen() {
        login()
        val requested = mutableListOf<Any?>()
        // Records the ACTION_KEY of every presentation request raised while the listener is added.
        val listener = Notifications.Listener { extras, _ -> requested += extras?.getSerializable(Notifications.ACTION_KEY) }
        Notifications.addListener(Notifications.NotificationType.PRESENTATION_REQUEST, listener)
        val screen = MfWebIceFragment().init(null)
        val webView = shown(screen)
        val container = screen.container as StarsWebViewContainer

        pageSends(webView, "starsweb.\$client/handleExecuteMessage/cashier/history")
        pageSends(webView, "starsweb.\$client/handleExecuteMessage/ice/clear")
        // Removed before the later steps so their requests stay out of the list; only the cashier
        // command produced one, and ice/clear raised none.
        Notifications.removeListener(Notifications.NotificationType.PRESENTATION_REQUEST, listener)
        assertEquals(listOf(Notifications.PresentationActions.CASHIER_HISTORY), requested)

        // An empty size is 0.
        pageSends(webView, "starsweb.\$client/handleSetSize/100//300/400/200/250")
        // The six slash-separated values map by position: the first is minWidth, the empty second
        // is minHeight and the last is requestedHeight; the middle three are not checked.
        assertEquals(100f, container.setSizeData.minWidth)
        assertEquals(0f, container.setSizeData.minHeight)
        assertEquals(250f, container.setSizeData.requestedHeight)

        // A path of the app's scheme is a click-to-launch link: the ICE route opens its screen.
        pageSends(webView, "prhub/ice/leaderboards")
        // The top fragment is compared by class name.
        assertEquals("com.elmedor.casinog.fragments.MfWebLeaderBoardsFragment", FragmentNavigator.getTopFragment()?.javaClass?.name)

        // A scheme no app opens: the page's fallback is loaded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // Sent through the $encodedStars bridge with URL-encoded arguments: the scheme, a label
        // and the fallback URL, which arrives decoded.
        pageSends(webView, "starsweb.\$client/registerFallbackUrlForScheme/nosuchapp/No%20app/http%3A%2F%2Flocalhost%3A8090%2Ffallback", "\$encodedStars")
        pageSends(webView, "nosuchapp://open")
        assertEquals("http://localhost:8090/fallback", shadowOf(webView).lastLoadedUrl)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
    }

    @Test
    fun loginOnlyPageClosesWhenItResumesAfterALogout() {
        login()
        val screen = MfWebIceFragment().init(null)
        shown(screen)
        MfRAMService.getInstance().requestLogout()
        idle()
        // onResume is called directly after the logout; a screen that needs a login removes itself
        // at that point.
        screen.onResume()
        idle()
        assertFalse(screen.isAdded)
    }
}
