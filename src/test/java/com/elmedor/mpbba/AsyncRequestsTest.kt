/*
 * Robolectric tests that drive the app's asynchronous request path end to end: logins and logouts
 * on the MfRAMService singleton, Notifications calls, and message boxes presented through
 * FragmentNavigator. Each check reads either what an AsyncRequestHandlerImpl subclass recorded or
 * what the fragment manager and started intents show. Most results are posted to the main looper,
 * so nearly every action is followed by idle() before anything is asserted. The init block binds a
 * fresh FragmentActivity as Navigator2's consumer and installs the App delegate, and unbind logs
 * out and undoes both, so no session or binding carries into the next test.
 */
package com.elmedor.mpbba

import android.os.Bundle
import android.os.Looper.getMainLooper
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.casinog.App
import com.elmedor.casinog.activities.ActivityExternalHolder
import com.elmedor.casinog.fragments.MfMessageBoxFragment
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.WebTokenProvider
import com.elmedor.mpbba.api.MessageBoxFragmentData
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.components.MessageBoxFragment
import com.elmedor.mpbba.api.PlatformApplication
import com.elmedor.mpbba.impl.AsyncRequestHandlerImpl
import com.elmedor.mpbba.impl.utils.Notifications
import com.elmedor.mpsrv.PYRWebTokenType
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

/** The server's requests reach the handler; message boxes run their buttons and close on logout; token URLs come from the server. */
@RunWith(RobolectricTestRunner::class)
class AsyncRequestsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity;
     * setup() takes it through create, start and resume so dialogs can be added to it.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * A singleton shared by every test, so its login state has to be reset in unbind.
     */
    private val service = MfRAMService.getInstance()

    /**
     * Runs once for each test instance, before the test body; unbind reverses both steps in its
     * last two lines.
     */
    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(activity)
    }

    /**
     * Robolectric's main looper is paused, so posted work such as fragment transactions and logout
     * handling only runs when it is drained here; asserting before this would read stale state.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Presents at TOP priority with no animation and drains the looper, so the fragment is already
     * added when it is returned; the caller keeps the same instance to check isAdded later.
     */
    private fun show(dialog: MessageBoxFragment): MessageBoxFragment {
        FragmentNavigator.presentDialog(dialog, null, Navigator.DialogPriority.TOP, Navigator.AnimationType.NONE, null)
        idle()
        return dialog
    }

    /**
     * Runs after every test: it logs out while the activity is still bound, drains the looper, and
     * only then clears the consumer activity and the App delegate.
     */
    @After
    fun unbind() {
        service.requestLogout()
        idle()
        Navigator2.getInstance().setConsumerActivity(null)
        App.getInstance().applicationDelegate = null
    }

    @Test
    fun serverLogoutReachesTheHandlerAndClosesMessageBoxesUnlessKept() {
        // Counts onLogout calls; a single server logout must produce exactly one.
        var logouts = 0
        // No registration call follows: constructing the subclass is enough for it to receive
        // requests, and destroy() at the end detaches it.
        val handler = object : AsyncRequestHandlerImpl() {
            override fun onLogout() { logouts++ }
        }
        service.requestLogin("host-token-alice", "2468")
        idle()
        // While this box is on top, its screen id is the navigator's current screen id.
        val closing = show(MfMessageBoxFragment().init("Title", "Message", "PYRScreenId_Test"))
        assertEquals("PYRScreenId_Test", FragmentNavigator.getCurrentScreenId())
        // Built from MessageBoxFragmentData with auto-dismiss on logout turned off and only a
        // close button; since it has no screen id, the current screen id becomes the empty string.
        val kept = show(MfMessageBoxFragment().init(MessageBoxFragmentData().setMessage("kept").setAutoDismissOnLogout(false).addCloseButton()))
        assertEquals("", FragmentNavigator.getCurrentScreenId())

        // One logout gives three results: the handler is called once, the box built with the
        // default flag is removed, and the kept box stays added.
        service.requestLogout()
        idle()
        assertEquals(1, logouts)
        assertFalse(closing.isAdded)
        assertTrue(kept.isAdded)
        // Detached here so that logouts in later tests no longer reach this counter.
        handler.destroy()
    }

    @Test
    fun pagesAndActionsReachTheHandlerAsItsRequests() {
        val requests = mutableListOf<String>()
        val from = Fragment()
        val handler = object : AsyncRequestHandlerImpl() {
            // The identity check proves that the same Fragment instance passed to
            // notifyPresentationRequest reaches the handler.
            override fun onOpenTwitch(fragment: Fragment?) { requests += "twitch:${fragment === from}" }
            override fun onOpenIce(payload: String?, fragment: Fragment?) { requests += "ice:$payload" }
            override fun onShowSimpleMessage(data: Notifications.MessageBoxNotificationData?, fragment: Fragment?) {
                requests += "message:${data?.title}:${data?.message}:${data?.screenId}"
            }
        }
        Notifications.notifyPresentationRequest(Notifications.PresentationActions.OPEN_TWITCH, null, from)
        // The OPEN_ICE payload goes into a Bundle through addParamsToBundle and reaches the
        // handler as the same string, query part included.
        Notifications.notifyPresentationRequest(Notifications.PresentationActions.OPEN_ICE,
            Bundle().apply { Notifications.addParamsToBundle(this, "x?trigger=info-popup") }, null)
        // The title, text and screen id arrive together in MessageBoxNotificationData.
        Notifications.notifyShowGenericMessage("Title", "Text", "PYRScreenId_Unknown", false, null)
        handler.destroy()
        // Sent after destroy(), so this request reaches nobody: the expected list has three
        // entries, not four.
        Notifications.notifyPresentationRequest(Notifications.PresentationActions.OPEN_TWITCH, null, from)

        assertEquals(listOf("twitch:true", "ice:x?trigger=info-popup", "message:Title:Text:PYRScreenId_Unknown"), requests)
    }

    @Test
    fun buttonRunsItsActionAndClosesTheBoxWhileNullEntriesShowNothing() {
        val pressed = mutableListOf<String>()
        // The null entry is skipped when buttons are built, so only "Accept" is rendered.
        val buttons = arrayListOf(null, MessageBoxFragment.AlertScreenButton("Accept", "accept") { pressed += "accept" })
        val dialog = show(MfMessageBoxFragment().init("Bonus", "<b>10</b> spins", true, buttons, false))
        val views = (dialog.view as android.view.ViewGroup)
        // Only direct children of the dialog's root view are searched, so this relies on the
        // buttons sitting at the top level of that view.
        val shown = (0 until views.childCount).map { views.getChildAt(it) }.filterIsInstance<Button>()

        assertEquals(listOf("Accept"), shown.map { it.text.toString() })
        // The click runs the button's lambda and also closes the box, which is checked after the
        // looper drains.
        shown[0].performClick()
        idle()
        assertEquals(listOf("accept"), pressed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun withNoActivityBoundTheBoxShowsInAnActivityOfItsOwnThatClosesWithIt() {
        // With no consumer activity bound, App reports that the box has to be shown in an external
        // activity.
        Navigator2.getInstance().setConsumerActivity(null)
        assertTrue(App.getInstance().shouldHandleWithExternalActivity())
        val pressed = mutableListOf<String>()
        val buttons = listOf(MessageBoxFragment.AlertScreenButton("Accept", "accept") { pressed += "accept" })
        // The dialog contents are stored before the external screen is requested, and the holder
        // activity reads them when it is built.
        ActivityExternalHolder.setDialogData("Bonus", "10 spins", true, ActivityExternalHolder.DialogButtons.fromButtons(buttons))
        App.getInstance().showScreenOnExternalActivity(ActivityExternalHolder.ExternalScreen.DIALOG_PROPERTY)
        // Robolectric does not launch started activities itself; the intent is taken from the
        // queue so the test can build ActivityExternalHolder from it.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val holder = Robolectric.buildActivity(ActivityExternalHolder::class.java, intent).setup().get()
        val dialog = holder.supportFragmentManager.fragments.single() as MessageBoxFragment

        assertEquals("Bonus", dialog.fragmentData!!.title)
        val views = dialog.view as android.view.ViewGroup
        (0 until views.childCount).map { views.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        idle()
        assertEquals(listOf("accept"), pressed)
        // Pressing the box's only button both runs its action and finishes the holder activity.
        assertTrue(holder.isFinishing)
    }

    @Test
    fun tokenUrlNeedsALoginAndCarriesTheSessionToken() {
        val answers = mutableListOf<String>()
        val provider = WebTokenProvider.getInstance()
        // Each answer is the URL or, when the URL is null, the error's errStr, so both outcomes
        // fit in one list.
        val callback = WebTokenProvider.Callback { _, url, error -> answers += "${url ?: error?.errStr}" }
        // Requested before any login: the answer is the error "Not logged in."
        provider.requestWebTokenUrl("cashier", PYRWebTokenType.PYRT_RationalWebServices, callback)
        idle()
        service.requestLogin("host-token-alice", "2468")
        idle()
        // After login, the same request returns the server base URL, the "cashier" path and a
        // token query parameter; answers[1] doubles as the assertion message.
        provider.requestWebTokenUrl("cashier", PYRWebTokenType.PYRT_RationalWebServices, callback)
        idle()
        assertEquals("Not logged in.", answers[0])
        assertTrue(answers[1], answers[1].startsWith("http://localhost:8090/cashier?token="))
    }

    @Test
    fun idCheckWithoutSumSubOpensTheServersDocumentPageWithTheToken() {
        service.requestLogin("host-token-alice", "2468")
        idle()
        // With false the result is an activity start whose data URL is the server's documents page
        // carrying the session token.
        PlatformApplication.getInstance().openIdScanVerification(false)
        idle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        assertTrue(opened.dataString, opened.dataString!!.startsWith("http://localhost:8090/account/documents?token="))
    }
}
