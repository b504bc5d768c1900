package com.elmedor.casinog.fragments

import android.os.Looper.getMainLooper
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.casinog.App
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Configuration
import com.elmedor.mpsrv.impl.GameServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.R

/** The native password change: the server's strength rules gate the form, a change reaches the server, a forced change left undone logs out. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordFragmentTest {
    /**
     * This is initialized before the init block below, which binds it as the consumer activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(activity)
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        // Idling lets the login finish before each test, because JUnit runs this block for every
        // new test instance.
        idle()
    }

    @After
    fun unbind() {
        MfRAMService.getInstance().requestLogout()
        idle()
        Navigator2.getInstance().setConsumerActivity(null)
        App.getInstance().applicationDelegate = null
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun show(weak: Boolean): ChangePasswordFragment {
        // With weak true, closing without a change logs out, as the third test shows.
        val fragment = ChangePasswordFragment.newInstance(weak)
        FragmentNavigator.presentFullScreen(fragment, Navigator.AnimationType.NONE, null)
        idle()
        return fragment
    }

    /**
     * Finds the EditText by its id in the fragment's view and sets its text.
     */
    private fun ChangePasswordFragment.type(id: Int, text: String) =
        requireView().findViewById<android.widget.EditText>(id).setText(text)

    @Test
    fun strongNewPasswordIsChangedOnTheServerAndTheScreenCloses() {
        val fragment = show(false)
        fragment.type(R.id.editCurrentPassword, "alice2024pw")
        fragment.type(R.id.editNewPassword, "short")
        fragment.type(R.id.editConfirmNewPassword, "short")
        fragment.requireView().findViewById<android.view.View>(R.id.buttonChangePassword).performClick()
        idle()
        // The short password fails the server's strength rules, so the stored password is still
        // the old one.
        assertEquals("alice2024pw", Configuration.getPassword())

        fragment.type(R.id.editNewPassword, "rover2025pw")
        fragment.type(R.id.editConfirmNewPassword, "rover2025pw")
        fragment.requireView().findViewById<android.view.View>(R.id.buttonChangePassword).performClick()
        idle()
        assertEquals("rover2025pw", Configuration.getPassword())
        // A successful change also removes the screen.
        assertFalse(fragment.isAdded)
    }

    @Test
    fun aFailedSecurityQuestionsRequestLetsThePlayerSubmitAgain() {
        val server = GameServerStandIn.get().server()
        val alice = GameServerStandIn.get().account("userName", "alice")
        server.addProperty("strongAuthForPasswordChange", true)
        // remove returns the removed questions, which are kept to put back. The finally block
        // restores them and clears the server flag even if the test fails.
        val questions = alice.remove("securityQuestions")
        try {
            val fragment = show(false)
            fragment.type(R.id.editCurrentPassword, "alice2024pw")
            fragment.type(R.id.editNewPassword, "rover2025pw")
            fragment.type(R.id.editConfirmNewPassword, "rover2025pw")
            val submit = fragment.requireView().findViewById<android.view.View>(R.id.buttonChangePassword)
            // The first submit runs while the account has no security questions.
            submit.performClick()
            idle()

            alice.add("securityQuestions", questions)
            // The same button is clicked again, which shows that the failed request left the form
            // open to resubmit.
            submit.performClick()
            idle()
            assertTrue(activity.supportFragmentManager.fragments.any { it is StrongAuthFragment })
        } finally {
            server.remove("strongAuthForPasswordChange")
            alice.add("securityQuestions", questions)
        }
    }

    @Test
    fun forcedChangeClosedWithoutAChangeLogsOut() {
        val fragment = show(true)
        assertTrue(Authentication.isLoggedIn())
        // Back goes through the activity's dispatcher, as a system back press would.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(fragment.isAdded)
        assertFalse(Authentication.isLoggedIn())
    }
}
