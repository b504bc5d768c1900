/*
 * Launches the example host with token and auth extras so it logs in. Each test then calls
 * SessionHelper.logout and checks that the session has ended. With an activity bound, a dialog
 * presented over the host is removed and the lobby bar fragment is left on top. With the consumer
 * activity unbound, the external holder activity that shows a dialog is finished instead. Each
 * step that posts work to the main looper is followed by idle(), so that work has run before the
 * checks.
 */
package com.elmedor

import android.content.Intent
import android.os.Looper.getMainLooper
import com.elmedor.casinog.App
import com.elmedor.casinog.activities.ActivityExternalHolder
import com.elmedor.casinog.fragments.MfMessageBoxFragment
import com.elmedor.casinog.fragments.lobby.PokerLobbyBarFragment
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.example.ExampleActivity

/** A user's logout through SessionHelper: the session ends and the engine's screens over the host's close. */
@RunWith(RobolectricTestRunner::class)
class SessionHelperTest {
    /**
     * Runs every task queued on the Robolectric main looper.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun loggedInHost() {
        // setup() drives the activity to resumed, and the TOKEN and AUTH extras make it log in.
        Robolectric.buildActivity(ExampleActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
            .putExtra(ExampleActivity.TOKEN, "host-token-alice").putExtra(ExampleActivity.AUTH, "2468")).setup()
        idle()
        // This guards the precondition, so a later logged-out check cannot pass just because the
        // login never happened.
        assertTrue(MfRAMService.getInstance().isLoggedIn)
    }

    @Test
    fun logoutEndsTheSessionAndClosesTheScreensOverTheHosts() {
        loggedInHost()
        val box = MfMessageBoxFragment().init("Title", "Message", "PYRScreenId_Test")
        // TOP priority with no animation shows the box as soon as the looper idles.
        FragmentNavigator.presentDialog(box, null, Navigator.DialogPriority.TOP, Navigator.AnimationType.NONE, null)
        idle()

        SessionHelper.logout()
        idle()
        assertFalse(MfRAMService.getInstance().isLoggedIn)
        assertFalse(box.isAdded)
        assertTrue(FragmentNavigator.getTopFragment() is PokerLobbyBarFragment)
    }

    @Test
    fun withNoActivityBoundLogoutClosesTheExternalActivity() {
        loggedInHost()
        // Unbinding the activity sends the logout down the external-activity path checked below.
        Navigator2.getInstance().setConsumerActivity(null)
        ActivityExternalHolder.setDialogData("Bonus", "10 spins", true, ActivityExternalHolder.DialogButtons.fromButtons(listOf()))
        App.getInstance().showScreenOnExternalActivity(ActivityExternalHolder.ExternalScreen.DIALOG_PROPERTY)
        // nextStartedActivity is the intent that showScreenOnExternalActivity started. Building
        // the holder from it gives the holder that intent.
        val holder = Robolectric.buildActivity(ActivityExternalHolder::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()

        SessionHelper.logout()
        idle()
        assertFalse(MfRAMService.getInstance().isLoggedIn)
        assertTrue(holder.isFinishing)
    }
}
