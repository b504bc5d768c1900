package com.elmedor.casinog.fragments

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.Fragment
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.casinog.fragments.dialogs.ResizedPostLoginDialogFragment
import com.elmedor.casinog.fragments.dialogs.VoluntaryBanningPopupFragment
import com.elmedor.mf.MfLobbyService
import com.google.gson.JsonObject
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
}
