package com.elmedor.casinog.fragments

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.casinog.fragments.dialogs.ResizedPostLoginDialogFragment
import com.elmedor.casinog.fragments.dialogs.CloseAccountInfoDialog
import com.elmedor.casinog.fragments.dialogs.VoluntaryBanningPopupFragment
import com.elmedor.casinog.fragments.login.NativeRSATokenLandingFragment
import com.elmedor.casinog.fragments.pin.ChangePinFragment
import com.elmedor.mf.MfBuildConfig
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfLoggerServiceDelegate
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpsrv.Logger
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import com.elmedor.mf.MfLobbyService
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.example.ExampleActivity

/** The account screens that screen actions open from the example host, each with its content. */
@RunWith(RobolectricTestRunner::class)
class AccountShellsTest {
    private fun idle() = shadowOf(getMainLooper()).idle()

    /** The example host, with the lobby configuration the ACMS stand-in served (other tests may set their own). */
    private fun host(token: String? = null) {
        Robolectric.buildActivity(ExampleActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
            .putExtra(ExampleActivity.TOKEN, token).putExtra(ExampleActivity.AUTH, "2468")).setup()
        MfLobbyService.getInstance().reapplyAcmsConfiguration()
        idle()
    }

    @After
    fun logOut() {
        MfLobbyService.getInstance().reapplyAcmsConfiguration()
        MfRAMService.getInstance().requestLogout()
        idle()
    }

    private fun open(name: String, params: JsonObject.() -> Unit = {}): Fragment {
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction(name).apply(params))
        idle()
        return FragmentNavigator.getTopFragment()!!
    }

    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

    private fun page(fragment: Fragment) = shadowOf(views(fragment.requireView()).filterIsInstance<WebView>().first()).lastLoadedUrl

    @Test
    fun webShellsLoadTheirPages() {
        host("host-token-alice")
        assertEquals("http://localhost:8090/embedded/geo-location", page(open("sn.prompt-justify-geo-location") as GeoJustifyFragment))
        assertEquals("http://localhost:8090/embedded/update-app", page(open("sn.update") as UpdateRequestFragment))
        val crm = open("sn.stars-crm-post-login") as ResizedPostLoginDialogFragment
        assertEquals("http://localhost:8090/crm/zone?message=MOBILENGPOSTLOGIN", page(crm))
    }

    @Test
    fun responsibleGamingPopupClosesFromItsCloseBox() {
        host()
        val popup = open("sn.responsible-gaming-message") as VoluntaryBanningPopupFragment
        assertEquals("http://localhost:8090/embedded/rg-info", page(popup))
        assertFalse(popup.onBackPressed())
        views(popup.requireView()).filterIsInstance<Button>().single { it.text == "Close" }.performClick()
        idle()
        assertFalse(popup.isAdded)
    }

    @Test
    fun idpAdapterShowsItsUriOnlyWhenVisible() {
        host()
        val hidden = open("sn.idp-adapter") { addProperty("uri", "http://localhost:8090/idp/adapter") }
        assertEquals("http://localhost:8090/idp/adapter", page(hidden))
        assertEquals(View.GONE, hidden.requireView().visibility)
        FragmentNavigator.remove(hidden)
        val shown = open("sn.idp-adapter") { addProperty("uri", "http://localhost:8090/idp/adapter"); addProperty("visible", true) }
        assertTrue(shown.requireView().isShown)
    }

    private fun texts(fragment: Fragment) = views(fragment.requireView()).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    private fun press(fragment: Fragment, label: String) {
        views(fragment.requireView()).filterIsInstance<Button>().single { it.text == label }.performClick()
        idle()
    }

    @Test
    fun pinIsSetWhenBothEntriesMatchAndTurnedOff() {
        host("host-token-alice")
        val alice = GameServerStandIn.get().session()
        val set = open("sn.change.starspin") as ChangePinFragment
        val (pin, confirm) = views(set.requireView()).filterIsInstance<EditText>().toList()
        pin.setText("1234")
        confirm.setText("1243")
        press(set, "Save")
        assertTrue(texts(set).contains("The PINs do not match."))
        confirm.setText("1234")
        press(set, "Save")
        assertEquals("1234", alice.get("pin").asString)
        assertFalse(set.isAdded)

        press(open("sn.pin-disable") as ChangePinFragment, "Turn off PIN")
        assertFalse(alice.has("pin"))
    }

    @Test
    fun identityChoiceLogsOutToLogInAsAnother() {
        host("host-token-alice")
        val choice = open("sn.login.switch.user") as IdentityChoiceFragment
        assertTrue(texts(choice).contains("alice"))
        press(choice, "Log in as another user")
        assertFalse(MfRAMService.getInstance().isLoggedIn)
    }

    @Test
    fun closeAccountInfoOffersSupport() {
        host("host-token-alice")
        val info = open("sn.close_account") as CloseAccountInfoDialog
        assertTrue(texts(info).contains("To close your account, contact support."))
        press(info, "Close")
        assertFalse(info.isAdded)
    }

    @Test
    fun sentLogsReachTheServerAndTheLoggerDelegate() {
        host()
        val results = mutableListOf<Long>()
        val delegate = object : MfLoggerServiceDelegate() {
            override fun onEventLogsSent(requestId: Long) { results += requestId }
        }
        idle()
        Logger.log(false, "a line to send")
        val send = open("sn.sendlogs") as MfSendLogsFragment
        views(send.requireView()).filterIsInstance<EditText>().first().setText("The lobby froze")
        press(send, "Send")
        assertTrue(texts(send).contains("Your logs have been sent."))
        assertEquals(1, results.size)
        val report = GameServerStandIn.get().server().getAsJsonArray("sentLogs").last().asJsonObject
        assertEquals("The lobby froze", report.get("comment").asString)
        assertTrue(report.getAsJsonArray("lines").any { it.asString.endsWith("a line to send") })
        delegate.destroy()
    }

    @Test
    fun updateIsDownloadedFromTheFirstUrlWhoseFileMatchesTheChecksum() {
        host()
        val good = "the new app".toByteArray()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = if (exchange.requestURI.path == "/good.apk") good else "damaged".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val base = "http://127.0.0.1:${server.address.port}"
        val md5 = MessageDigest.getInstance("MD5").digest(good).joinToString("") { "%02x".format(it) }
        (MfLobbyServiceExt.getElement("cfg") as JsonObject).add("app_updates", JsonParser.parseString(
            """{"${MfBuildConfig.LICENSE}": {"apis": [{"version": 99, "sh": {"urls": ["$base/bad.apk", "$base/good.apk"], "checksum": "$md5"}}]}}"""))
        val progress = open("sn.product-page") { addProperty("detail", "app-update") } as UpdateProgressFragment
        repeat(50) { if (!texts(progress).contains("The update has been downloaded.")) { Thread.sleep(100); idle() } }
        server.stop(0)
        assertTrue(texts(progress).toString(), texts(progress).contains("The update has been downloaded."))
        assertArrayEquals(good, File(RuntimeEnvironment.getApplication().cacheDir, "update.apk").readBytes())
    }

    @Test
    fun theScreensReachedOnlyWhenNotEmbeddedShowTheirActions() {
        host("host-token-alice")
        val popup = MfPostLoginPopupFragment.newInstance()
        FragmentNavigator.presentFullScreen(popup, Navigator.AnimationType.NONE, null)
        idle()
        assertTrue(texts(popup).contains("Make a deposit to play for real money."))
        press(popup, "Not now")
        assertFalse(popup.isAdded)
        val rsa = NativeRSATokenLandingFragment.newInstance()
        FragmentNavigator.presentFullScreen(rsa, Navigator.AnimationType.NONE, null)
        idle()
        assertTrue(texts(rsa).contains("Protect your account with a security token."))
    }
}
