/*
 * Hosts StrongAuthFragment in a bare FragmentActivity, registered with Navigator2 as the consumer
 * activity, after a login for alice. It checks the submit button's enabled state as the answer and
 * SSN texts change, and that submitting removes the fragment. The init block runs for each test
 * instance in a fixed order: application delegate, consumer activity, login, then a drained
 * looper. unbind logs out and undoes the first two steps in reverse.
 */
package com.elmedor.casinog.fragments

import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.casinog.App
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.R

/** Strong authentication: submitting waits for an SSN of four characters and every answer; the server's clearance closes the screen. */
@RunWith(RobolectricTestRunner::class)
class StrongAuthFragmentTest {
    /**
     * Built in the field initializer, which runs before init, so the activity exists when it is
     * handed to Navigator2.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(activity)
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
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

    @Test
    fun answersAndSsnClearTheLockAndCloseTheScreen() {
        val fragment = StrongAuthFragment.newInstance(arrayListOf("First pet?"))
        FragmentNavigator.presentFullScreen(fragment, Navigator.AnimationType.NONE, null)
        idle()
        val view = fragment.requireView()
        val submit = view.findViewById<android.view.View>(R.id.submitButton)
        // With the single question passed to newInstance, questionsContainer holds one
        // answerInput.
        val answer = view.findViewById<ViewGroup>(R.id.questionsContainer).findViewById<EditText>(R.id.answerInput)
        val ssn = view.findViewById<EditText>(R.id.ssnInput)

        answer.setText("rex")
        // Three characters keep submit disabled even with an answer; the nine-character SSN set
        // next enables it.
        ssn.setText("123")
        assertFalse(submit.isEnabled)
        ssn.setText("123456789")
        assertTrue(submit.isEnabled)
        // Clearing the answer disables submit again, even though the SSN still qualifies.
        answer.setText("")
        assertFalse(submit.isEnabled)

        answer.setText("rex")
        submit.performClick()
        // The submit's result is posted, so the looper must run before the fragment is gone.
        idle()
        assertFalse(fragment.isAdded)
    }
}
