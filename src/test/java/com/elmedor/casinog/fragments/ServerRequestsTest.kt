/*
 * Drives a login for one GameServerStandIn account through the ExampleActivity host, then checks
 * which screen FragmentNavigator shows and what pressing that screen's buttons does. loginHolding
 * is the entry point. It strips the keys the tests use from the shared account JSON, merges in the
 * test's own JSON, builds the activity with the account's host token, installs the lobby
 * configuration and drains the main looper. texts and press walk the current fragment's view tree
 * to read labels and to click a button by its label. The @After logout drains the looper, so every
 * test starts logged out.
 */
package com.elmedor.casinog.fragments

import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.os.Process
import android.os.UserManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.casinog.fragments.lobby.PokerLobbyBarFragment
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.elmedor.mf.MfCashierServiceDelegate
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.components.MessageBoxFragment
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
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
import ro.elmedor.casino.example.ExampleActivity

/** The server's requests at a login reach MfAsyncRequestHandler through the example host, and show their dialogs. */
@RunWith(RobolectricTestRunner::class)
class ServerRequestsTest {
    /**
     * Tests edit this JsonObject in place before login and read it back afterwards; for example,
     * pressing Close must leave it without adminInfo.
     */
    private val dave = GameServerStandIn.get().account("token", "host-token-dave")

    /**
     * Runs every task queued on Robolectric's main looper, so login steps and fragment
     * transactions posted by the code under test complete before the next assertion.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /** The lobby configuration the ACMS stand-in serves (other tests set their own). */
    private fun standInConfiguration() {
        // The path is relative to the test's working directory; only the "contents" object under
        // "lobby" becomes the LobbyDoc, and the style is an empty object.
        val lobby = JsonParser.parseString(File("stubs/acms/configuration.json").readText()).asJsonObject.getAsJsonObject("lobby")
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(lobby.getAsJsonObject("contents")), StyleDoc(JsonObject())))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
    }

    /** Dave's account holds only what is given, then the example host logs him in. */
    private fun loginHolding(json: String): FragmentActivity {
        // Removes every key that any test here may set, so a field merged by an earlier test
        // cannot reach this login; the password is then put back.
        listOf("adminInfo", "dormant", "offers", "lastLogin", "requests", "playMoneyOnly").forEach { dave.remove(it) }
        dave.addProperty("password", "dave2026pw")
        // JsonObject.add replaces a key of the same name, so each top-level key of json overrides
        // what the account held; {"adminInfo": {...}} adds exactly one key.
        JsonParser.parseString(json).asJsonObject.entrySet().forEach { (key, value) -> dave.add(key, value) }
        // setup() takes the activity through create, start and resume; the TOKEN extra carries
        // "host-token-dave", the same token the account was looked up by.
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
            .putExtra(ExampleActivity.TOKEN, "host-token-dave")).setup().get()
        // The configuration is set after the activity exists but before the looper is drained, so
        // the work still queued by the login runs with it in place.
        standInConfiguration()
        idle()
        return activity
    }

    /**
     * Depth-first and in child order; a Button is a TextView, so button labels are in the list
     * too, and a null or non-text leaf adds nothing.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun press(label: String) {
        // Returns the first Button in child order whose label matches exactly; the !! below fails
        // the test when there is no current fragment, no view or no such button.
        fun find(view: View?): Button? = when (view) {
            is Button -> view.takeIf { it.text.toString() == label }
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(FragmentNavigator.getCurrentFragment()!!.view)!!.performClick()
        idle()
    }

    @After
    fun logOut() {
        MfRAMService.getInstance().requestLogout()
        idle()
    }

    @Test
    fun adminMessageShowsUntilCloseClearsIt() {
        // The title is empty and only the message is expected on screen.
        loginHolding("""{"adminInfo": {"title": "", "message": "Your withdrawal has been sent."}}""")
        assertEquals("PYRScreenId_AdminInfoMessage", FragmentNavigator.getCurrentScreenId())
        assertTrue(texts(FragmentNavigator.getCurrentFragment()!!.view).contains("Your withdrawal has been sent."))
        press("Close")
        assertFalse(dave.has("adminInfo"))
    }

    @Test
    fun freeSpinsAcceptedWithTheAwardReachingTheCashierDelegate() {
        val events = mutableListOf<String>()
        // Events are recorded as strings, so one assertEquals checks both their order and their
        // arguments.
        val delegate = object : MfCashierServiceDelegate() {
            override fun onEventFreeSpinsAwarded(count: Int, promotionName: String?, expirationDate: String?) { events += "awarded $count $promotionName" }
            override fun onEventFreeSpinsAccepted(result: Boolean) { events += "accepted $result" }
        }
        idle()
        loginHolding("""{"offers": {"freeSpins": [{"id": "501", "count": 10, "promotion": "Weekend Spins", "message": "10 free spins"}]}}""")
        assertTrue(texts(FragmentNavigator.getCurrentFragment()!!.view).containsAll(listOf("Weekend Spins", "10 free spins")))
        press("Accept")
        // The award must arrive before the acceptance result.
        assertEquals(listOf("awarded 10 Weekend Spins", "accepted true"), events)
        // Accepting removes the offer from the account's freeSpins array, which had one entry.
        assertEquals(0, dave.getAsJsonObject("offers").getAsJsonArray("freeSpins").size())
        delegate.destroy()
    }

    @Test
    fun anOfferIsAnsweredOnceAndASecondAnswerIsRefused() {
        // The offer exists in the account, and the request names the same id 601, so the first
        // answer finds it open.
        loginHolding("""{"offers": {"instantBonuses": [{"id": "601", "promotion": "Reload", "message": "A bonus"}]},
            "requests": [{"kind": "onInstantBonuseAwarded", "args": [601, "Reload", "A bonus"]}]}""")
        press("Accept")
        // The second answer to offer 601 finds nothing open and gets the error screen with the
        // server's text.
        press("Decline")
        assertEquals("PYRScreenId_InstantBonusAcceptError", FragmentNavigator.getCurrentScreenId())
        assertTrue(texts(FragmentNavigator.getCurrentFragment()!!.view).contains("No offer 601 is open for this account."))
    }

    @Test
    fun rgReminderShowsItsMessage() {
        loginHolding("""{"requests": [{"kind": "onRGReminder", "args": ["Reality check", "60 minutes played"]}]}""")
        assertEquals("PYRScreenId_RGReminder", FragmentNavigator.getCurrentScreenId())
        assertTrue(texts(FragmentNavigator.getCurrentFragment()!!.view).contains("60 minutes played"))
    }

    @Test
    fun forcedLogoutAsksAndItsButtonLogsOut() {
        loginHolding("""{"requests": [{"kind": "onForceClientLogout", "args": ["Session ended", "Ended by the server"]}]}""")
        assertEquals("PYRScreenId_ForceClientLogout", FragmentNavigator.getCurrentScreenId())
        // Kept before the press, so it can be checked once it is no longer current.
        val dialog = FragmentNavigator.getCurrentFragment()
        press("Log out")
        assertFalse(MfRAMService.getInstance().isLoggedIn)
        assertFalse(dialog!!.isAdded)
    }

    @Test
    fun stopPlayingOnTheRealityCheckLogsOut() {
        // Arguments are title, message and two button labels; the press uses the fourth, "Stop
        // playing".
        loginHolding("""{"requests": [{"kind": "onPeriodicSessionReminder", "args": ["Reality check", "An hour played", "Keep playing", "Stop playing"]}]}""")
        press("Stop playing")
        assertFalse(MfRAMService.getInstance().isLoggedIn)
    }

    @Test
    fun theLastLoginShowsOncePerLogin() {
        // The account carries both a lastLogin field and an onLastLogin request, yet one login
        // must show a single MessageBoxFragment.
        val holding = """{"lastLogin": {"title": "Last login", "message": "Yesterday"}, "requests": [{"kind": "onLastLogin", "args": ["Last login", "Again"]}]}"""
        val first = loginHolding(holding)
        assertEquals(1, first.supportFragmentManager.fragments.count { it is MessageBoxFragment })
        // Called directly to end the first login; @After calls it again at the end.
        logOut()
        val second = loginHolding(holding)
        // Counts on the second activity's own fragment manager, so fragments left on the first
        // activity are not counted.
        assertEquals(1, second.supportFragmentManager.fragments.count { it is MessageBoxFragment })
    }

    @Test
    fun selfExclusionOpensTheExclusionScreen() {
        loginHolding("""{"requests": [{"kind": "onSelfExclude", "args": ["Self-exclusion", "Choose a period"]}]}""")
        // Checked by screen name, where the other tests use screen ids.
        assertEquals("sn.change.exclusion", FragmentNavigator.getCurrentScreenName())
    }

    @Test
    fun aRestrictedDeviceShowsNoPromptsButAForcedLogoutStillLogsOut() {
        val users = RuntimeEnvironment.getApplication().getSystemService(Context.USER_SERVICE) as UserManager
        // Sets DISALLOW_MODIFY_ACCOUNTS for the current user through Robolectric's UserManager
        // shadow; under it, no MessageBoxFragment may be shown.
        shadowOf(users).setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_MODIFY_ACCOUNTS, true)
        // The blacklist prompt comes first and must be suppressed, and the forced logout that
        // follows must still take effect.
        loginHolding("""{"requests": [{"kind": "onPlayerBlacklistedNotify", "args": [{"code": 0, "errStr": ""}, "Blocked", "Kept after logout", true]},
            {"kind": "onForceClientLogout", "args": ["Session ended", "Ended by the server"]}]}""")
        assertFalse(MfRAMService.getInstance().isLoggedIn)
        assertFalse(FragmentNavigator.getCurrentFragment() is MessageBoxFragment)
    }

    @Test
    fun playMoneyOnlyPlayersGetNoRealMoneyForm() {
        // With playMoneyOnly true, the real-money form is skipped, so the RG reminder is the
        // screen shown, and after OK the lobby bar is current.
        loginHolding("""{"playMoneyOnly": true, "requests": [{"kind": "onRealMoneyForm", "args": [null, true]},
            {"kind": "onRGReminder", "args": ["Reality check", "60 minutes played"]}]}""")
        assertEquals("PYRScreenId_RGReminder", FragmentNavigator.getCurrentScreenId())
        press("OK")
        assertTrue(FragmentNavigator.getCurrentFragment() is PokerLobbyBarFragment)
    }
}
