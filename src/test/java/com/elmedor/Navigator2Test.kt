/*
 * Tests Navigator2 and FragmentNavigator with Robolectric, using an activity built for each test
 * and bound in init. Screens are presented, checked on top and closed. Login and real-money
 * requirements are checked before and after logins through MfRAMService. Presentation modes,
 * parent tags and a stopped activity decide whether and how a fragment is shown. unbind logs out
 * and detaches the activity and the application delegate, so nothing carries into the next test.
 */
package com.elmedor

import android.os.Looper.getMainLooper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.BaseFragment
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfScreenNames
import com.elmedor.mf.Screen
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.ScreenType
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Navigator2 shows screens in the bound activity, keeps the current screen and defers a login-bound action. */
@RunWith(RobolectricTestRunner::class)
class Navigator2Test {
    /**
     * Built per test instance, so each test presents into a fresh, resumed activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(activity)
    }

    @After
    fun unbind() {
        MfRAMService.getInstance().requestLogout()
        shadowOf(getMainLooper()).idle()
        Navigator2.getInstance().setConsumerActivity(null)
        App.getInstance().applicationDelegate = null
    }

    @Test
    fun presentedScreenIsOnTopUntilDismissed() {
        val screen = MfScreenNames.getInstance().getScreenDesc("sn.settings")
        val fragment = Fragment()
        // present returns the tag under which the screen was shown; isShowing checks that tag.
        val tag = Navigator2.present(fragment, screen, MfScreenNames.MfPresentationMode.PUSHED, null, null)

        assertSame(fragment, FragmentNavigator.getTopFragment())
        assertTrue(FragmentNavigator.isShowing(tag))
        assertSame(screen, Navigator2.currentScreen)
        FragmentNavigator.close(fragment)
        assertFalse(FragmentNavigator.isShowing(tag))
        // Closing the screen also clears the current screen.
        assertNull(Navigator2.currentScreen)
    }

    @Test
    fun loginRequirementWaitsForTheLoginAndRunsTheActionAgain() {
        val screen = Screen(MfScreenNames.getInstance().getScreenDesc("sn.settings"), 1)
        val shown = mutableListOf<Fragment?>()
        val handler = object : ActionHandler() {
            override fun showScreen(originFragment: Fragment?) {
                if (screen.canShow()) shown += originFragment
            }
        }
        // While logged out, the screen needs a login and cannot show.
        assertFalse(screen.canShow())
        // The handler is held until a login, and nothing runs before then.
        Navigator2.requestLogin(handler, null, false)
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        shadowOf(getMainLooper()).idle()

        // One call with a null origin fragment: the action ran again once after the login, by
        // which time the screen could show.
        assertEquals(listOf<Fragment?>(null), shown)
    }

    @Test
    fun realMoneyRequirementFollowsTheAccount() {
        val screen = Screen(MfScreenNames.getInstance().getScreenDesc("sn.deposit"), 8)
        val results = mutableListOf<Boolean>()
        // The first login uses "host-token-bob" with a null second argument, and the test expects
        // real-money screens to be refused for it.
        MfRAMService.getInstance().requestLogin("host-token-bob", null)
        shadowOf(getMainLooper()).idle()
        DeferredAction().start { results += it }
        assertFalse(screen.canShow())
        MfRAMService.getInstance().requestLogout()
        // There is no idle between this logout and login; both take effect on the idle below.
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        shadowOf(getMainLooper()).idle()
        DeferredAction().start { results += it }

        assertTrue(screen.canShow())
        // DeferredAction reports false for the first account and true for the second, matching
        // canShow each time.
        assertEquals(listOf(false, true), results)
    }

    @Test
    @Config(qualifiers = "sw720dp")
    fun dialogModesShowDialogsAndTheBonusIdReachesThePackageId() {
        val screen = MfScreenNames.getInstance().getScreenDesc("sn.instant.bonus")
        val dialog = DialogFragment()
        // The test runs at sw720dp, where the "adapt" mode is expected to show this DialogFragment
        // as a dialog.
        Navigator2.present(dialog, screen, MfScreenNames.MfPresentationMode.from("adapt"), null, null)
        val params = JsonObject().apply { addProperty(Navigator2.ID_KEY, 42L) }
        // prepareParams copies the bonus id from ID_KEY to PACKAGE_ID_KEY, 42 here.
        Navigator2.prepareParams(params)

        assertTrue(FragmentNavigator.isInDialog(dialog))
        // An unknown mode name falls back to PUSHED.
        assertEquals(MfScreenNames.MfPresentationMode.PUSHED, MfScreenNames.MfPresentationMode.from("unknown"))
        assertEquals(42L, params.get(Navigator2.PACKAGE_ID_KEY).asLong)
    }

    @Test
    fun screensListenToTheServerWhileTheyAreShown() {
        // heard is shared by all instances, so it is cleared first.
        heard.clear()
        val fragment = ListeningScreen()
        Navigator2.present(fragment, MfScreenNames.getInstance().getScreenDesc("sn.account"), null, null, null)
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        shadowOf(getMainLooper()).idle()
        // The screen is closed before the second login, so that login must not be heard.
        FragmentNavigator.close(fragment)
        MfRAMService.getInstance().requestLogout()
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        shadowOf(getMainLooper()).idle()

        // Only the login made while the screen was shown reached it, with mode "alice".
        assertEquals(listOf("alice"), heard)
    }

    @Test
    fun aScreenUnderAParentNeedsTheParentShown() {
        val results = mutableListOf<Navigator.ActionResult>()
        val parentTag = FragmentNavigator.present(Navigator.PresentationRequest(ScreenType.MAIN, Fragment()))
        val orphan = Navigator.PresentationRequest(ScreenType.SECONDARY, Fragment(), Navigator.AnimationType.DEFAULT) { results += it }
        // No screen has this parent tag, so this request must fail.
        orphan.parentFragmentTag = "gone"
        val child = Navigator.PresentationRequest(ScreenType.SECONDARY, Fragment(), Navigator.AnimationType.DEFAULT) { results += it }
        child.parentFragmentTag = parentTag

        assertNull(FragmentNavigator.present(orphan))
        assertTrue(FragmentNavigator.isShowing(FragmentNavigator.present(child)))
        assertEquals(listOf(Navigator.ActionResult.FAILURE, Navigator.ActionResult.SUCCESS), results)
        // The parent is the root's first child in the screen tree.
        assertEquals(parentTag, FragmentNavigator.getRootDescription().children[0].screenTag)
    }

    @Test
    fun aStoppedActivityRefusesAScreen() {
        // The activity is paused and stopped before binding, so presenting must fail.
        Navigator2.getInstance().setConsumerActivity(Robolectric.buildActivity(FragmentActivity::class.java).setup().pause().stop().get())
        val results = mutableListOf<Navigator.ActionResult>()

        assertNull(FragmentNavigator.present(Navigator.PresentationRequest(ScreenType.MAIN, Fragment(), Navigator.AnimationType.DEFAULT) { results += it }))
        // Refused requests still call their completion, with FAILURE.
        assertEquals(listOf(Navigator.ActionResult.FAILURE), results)
    }

    class ListeningScreen : BaseFragment() {
        /**
         * The delegate adds each heard login mode to the shared list while this screen is
         * listening.
         */
        override fun createRamServiceModelDelegate() = object : EndpointListener() {
            override fun onEventLogin(loginMode: String) { heard += loginMode }
        }
    }

    companion object {
        /**
         * Kept at companion level because ListeningScreen is a nested class with no reference to
         * the test instance.
         */
        val heard = mutableListOf<String>()
    }
}
