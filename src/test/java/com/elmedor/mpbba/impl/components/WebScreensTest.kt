/*
 * Robolectric tests of the cashier, PowerPath, mini-game ticket, starsWEB bridge and popup screens
 * while a player is logged in. setUp initialises App and the app state context, binds a fresh
 * FragmentActivity to Navigator2 and logs in; tearDown logs out, sets the server's siteId back to
 * PYRL_COM and clears the App delegate. show() presents a fragment full screen and returns the
 * first WebView in its tree, and pageSends() plays the page's side of the JavaScript bridge. The
 * siteId property read through GameServerStandIn.get().server() decides licence-dependent choices
 * such as the cashier container, so a test that changes it relies on tearDown to restore it.
 */
package com.elmedor.mpbba.impl.components

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.MfWebCashier2Fragment
import com.elmedor.casinog.fragments.dialogs.WebScreenPopupFragment
import com.elmedor.casinog.fragments.starsweb.PowerPathWebFragment
import com.elmedor.casinog.fragments.starsweb.SwCashierFragment
import com.elmedor.casinog.models.NgSizeScale
import com.elmedor.library.InitializeDelegate
import com.google.gson.JsonObject
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.components.StarsWebFragment
import com.elmedor.mpbba.api.components.WebComponentsEnums.WebCashierMode
import com.elmedor.mpbba.impl.utils.MiniGamesUtils
import com.elmedor.mpbba.impl.utils.Notifications
import com.elmedor.mpsrv.impl.GameServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web screens against the game-server stand-in: the cashier's page, the starsWEB bridge, and their rules. */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {

    /**
     * Assigned anew in setUp for every test; the PowerPath test also uses its fragment manager's
     * factory.
     */
    private lateinit var activity: FragmentActivity

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun show(fragment: Fragment): WebView {
        FragmentNavigator.presentFullScreen(fragment, Navigator.AnimationType.NONE, null)
        idle()
        // Throws NoSuchElementException when the view holds no WebView, as with a screen that has
        // already closed.
        return find(fragment.requireView())
    }

    /** The first view of the type in the tree, depth first. */
    private inline fun <reified T : View> find(root: View): T = views(root).filterIsInstance<T>().first()

    /**
     * Pre-order walk: a view comes before its children, and children come in index order, so a
     * root group holding A and a group B that holds C yields root, A, B, C.
     */
    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

    /** What the page sends through the bridge object of the given name. */
    private fun pageSends(webView: WebView, message: String, name: String = "stars") {
        val bridge = shadowOf(webView).getJavascriptInterface(name)
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message)
        idle()
    }

    @Before
    fun setUp() {
        App.getInstance().onCreate()
        MfAppStateContext.initialize()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Navigator2.getInstance().setConsumerActivity(activity)
        // The login is drained before any test body runs, so screens that need a token get one.
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        idle()
    }

    @After
    fun tearDown() {
        MfRAMService.getInstance().requestLogout()
        idle()
        // cashierRules changes siteId on the shared server object, so it is put back here for the
        // next test.
        GameServerStandIn.get().server().addProperty("siteId", "PYRL_COM")
        // Clears the delegate that the popup test installs.
        App.getInstance().applicationDelegate = null
    }

    @Test
    fun cashierOpensTheModePageWithTheWebToken() {
        // A deposit opened through initDepositEx loads the deposit path with a token query
        // parameter.
        val webView = show(MfWebCashier2Fragment().initDepositEx(false, null))

        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("http://localhost:8090/cashier/deposit?token="))
    }

    @Test
    fun cashierRules() {
        // No mode: a plain container, and the screen closes itself.
        val noMode = MfWebCashier2Fragment()
        FragmentNavigator.presentFullScreen(noMode, Navigator.AnimationType.NONE, null)
        idle()
        // The screen removes itself within the same looper drain in which it was presented.
        assertFalse(noMode.isAdded)

        // The Swiss licence always gets the Swiss cashier.
        GameServerStandIn.get().server().addProperty("siteId", "PYRL_CH")
        // The container class is already decided at init, before the screen is shown, by the
        // siteId in effect at that point.
        assertTrue(MfWebCashier2Fragment().initHistory().webViewContainer is SwissStarsWebContainer)

        // A cashier shown to a player who has logged out closes when it resumes.
        GameServerStandIn.get().server().addProperty("siteId", "PYRL_COM")
        val cashier = MfWebCashier2Fragment().initHistory()
        show(cashier)
        MfRAMService.getInstance().requestLogout()
        idle()
        cashier.onResume()
        idle()
        assertFalse(cashier.isAdded)
    }

    @Test
    fun swCashierOpensTheModePageAndHidesItsSpinnerWhenReady() {
        val cashier = SwCashierFragment.newInstance(WebCashierMode.HOME)
        val webView = show(cashier)
        // HOME mode loads the bare cashier URL, with no mode path.
        assertEquals("http://localhost:8090/cashier", shadowOf(webView).lastLoadedUrl)
        val container = cashier.container as StarsWebViewContainer
        val spinner = find<ProgressBar>(cashier.requireView())

        shadowOf(webView).webViewClient.onPageFinished(webView, "http://localhost:8090/cashier")
        // After the page finishes, the queued start commands name the home page, but the spinner
        // stays visible.
        assertTrue(container.initStarsWebCommands.contains("\"page\":\"home\""))
        assertEquals(View.VISIBLE, spinner.visibility)

        pageSends(webView, "initStarsWeb")
        // Only the page's initStarsWeb sends the ready state, and only then does the spinner hide.
        assertTrue(container.isReadySent)
        assertEquals(View.GONE, spinner.visibility)
    }

    @Test
    fun powerPathOpensTheCrmZoneWithTheSessionsAuthOnlyForALoggedInPlayer() {
        var powerPath: PowerPathWebFragment? = null
        // The fragment is handed over through the callback, which has run once the looper is
        // drained.
        PowerPathWebFragment.setup { powerPath = it }
        idle()
        // The URL is parsed so its path and query parameters can be checked separately.
        val url = android.net.Uri.parse(shadowOf(show(powerPath!!)).lastLoadedUrl)
        // The platform makes the screen again when the activity is recreated.
        assertTrue(activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, PowerPathWebFragment::class.java.name) is PowerPathWebFragment)
        assertEquals("/crm/zone", url.path)
        assertEquals("POWERPATH", url.getQueryParameter("zone"))
        assertTrue(url.getQueryParameter("SBTK")!!.isNotEmpty())
        // getQueryParameter returns "" for a parameter that is present but empty, so SBSG is sent,
        // only without a value.
        assertEquals("", url.getQueryParameter("SBSG"))

        MfRAMService.getInstance().requestLogout()
        idle()
        // Reset so that the final assertNull proves the second setup never called back for a
        // logged-out player.
        powerPath = null
        PowerPathWebFragment.setup { powerPath = it }
        idle()
        assertNull(powerPath)
    }

    @Test
    fun pageTicketRequestsOpenTheServersMiniGame() {
        val opened = mutableListOf<String?>()
        // Records the mini-game tag of every presentation request while the listener is added.
        val listener = Notifications.Listener { extras, _ -> opened += extras?.getString(MiniGamesUtils.MINI_GAME_TAG_KEY) }
        Notifications.addListener(Notifications.NotificationType.PRESENTATION_REQUEST, listener)
        // initUrl loads the given URL as it is.
        val webView = show(StarsWebFragment().initUrl("http://localhost:8090/stars-web", "sn.test"))
        assertEquals("http://localhost:8090/stars-web", shadowOf(webView).lastLoadedUrl)

        // A full ticket message yields exactly one request, tagged mg_the_deal.
        pageSends(webView, "minigames/ticket/9001/weekly/77")
        // Too short to name a game: taken, and nothing opens.
        pageSends(webView, "minigames/ticket/9001")
        Notifications.removeListener(Notifications.NotificationType.PRESENTATION_REQUEST, listener)

        assertEquals(listOf("mg_the_deal"), opened)
    }

    @Test
    fun starsWebBridgeHandsTheTokenIsRebuiltAtLogoutAndClosesOnThePageRequest() {
        val screen = StarsWebFragment().initWebTag("stars_web", "sn.test", true)
        val webView = show(screen)
        assertEquals("http://localhost:8090/stars-web", shadowOf(webView).lastLoadedUrl)
        val container = screen.container as StarsWebViewContainer

        // The page has loaded: the starsweb API goes in.
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://localhost:8090/stars-web")
        // After the page finishes, the screen loads a javascript: URL to inject the API, but is
        // not ready yet.
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:"))
        assertFalse(container.isReadySent)

        // The page asks for the bridge: it gets the modules and, once the token is in, the ready state.
        pageSends(webView, "initStarsWeb")
        assertTrue(container.isReadySent)
        assertTrue(container.isLoaded)

        // A bare percent sign stays undecoded, through either bridge object.
        pageSends(webView, "starsweb.\$client/forceLeftBackButton/50%")
        pageSends(webView, "starsweb.\$client/forceLeftBackButton/50%", "\$encodedStars")
        // The screen is still added after both messages.
        assertTrue(screen.isAdded)

        // A logout drops the player's page: the WebView is rebuilt, with nothing loaded.
        MfRAMService.getInstance().requestLogout()
        idle()
        // Looked up again because the old reference points to the WebView that was replaced.
        val rebuilt = find<WebView>(screen.requireView())
        assertTrue(rebuilt !== webView)
        // A null last URL means nothing has been loaded into the new WebView.
        assertNull(shadowOf(rebuilt).lastLoadedUrl)

        // The close request works through the rebuilt WebView's bridge, and afterwards no fragment
        // is left on top.
        pageSends(rebuilt, "starsweb.\$client/close")
        assertFalse(screen.isAdded)
        assertNull(FragmentNavigator.getTopFragment())
    }

    @Test
    fun webPopupCarriesTheNgValuesAndClosesOnThePageRequest() {
        // Sent to the page as its JSON text in ng_data.
        val ui = JsonObject().apply { addProperty("theme", "dark") }
        // Set only in this test; tearDown clears it.
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        val popup = WebScreenPopupFragment.newInstance("http://localhost:8090/promo", null, "sn.whatsnew", 0, ui, "poker",
            null, NgSizeScale(0.5f, 0.5f, 0.5f, 0.5f), false, true)
        val webView = show(popup)

        val url = android.net.Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("{\"theme\":\"dark\"}", url.getQueryParameter("ng_data"))
        // ng_license carries PYRL_COM, the siteId value this class restores after each test.
        assertEquals("PYRL_COM", url.getQueryParameter("ng_license"))
        assertEquals("poker", url.getQueryParameter("ng_brand"))
        // Only the shape is checked: two positive integers without leading zeros joined by x, such
        // as 540x960.
        assertTrue(url.getQueryParameter("ng_size")!!.matches(Regex("[1-9][0-9]*x[1-9][0-9]*")))
        // A parameter absent from the URL reads as null, so ng_self_excluded is not sent at all.
        assertNull(url.getQueryParameter("ng_self_excluded"))

        // A cliwebview close URL sent through the default bridge removes the popup.
        pageSends(webView, "cliwebview://close")
        assertFalse(popup.isAdded)
    }
}
