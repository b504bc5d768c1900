/*
 * Binds a bare FragmentActivity as the consumer activity and swaps the host's click-to-launch
 * delegate for one that records each action key it gets. Screen actions then go through
 * Navigator2. One test expects a fragment to be pushed and to become the current screen. The other
 * expects six embedded screen names to reach the delegate as keys while no fragment is shown. The
 * After step clears the activity, the delegate and the application delegate, so later tests start
 * without them.
 */
package com.elmedor

import androidx.fragment.app.FragmentActivity
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.PokerBettingButtonsFragment
import com.elmedor.library.InitializeDelegate
import com.elmedor.library.Library
import com.elmedor.library.delegate.MfEngineClickToLaunchDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Screen actions from their JSON to the screen: a fragment shown in the activity, or the host's click-to-launch. */
@RunWith(RobolectricTestRunner::class)
class ScreenActionHandlerTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val keys = mutableListOf<String>()

    /**
     * Kotlin runs the initializers and this block in declaration order, so activity and keys
     * already exist here. JUnit builds a new instance for each test, so this binding happens again
     * for every test.
     */
    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(activity)
        Library.consumerDependencyProvider.clickToLaunchDelegate = object : MfEngineClickToLaunchDelegate() {
            // Adding to a list returns true, so each recorded click is also reported as handled.
            override fun performClick(actionKey: String): Boolean = keys.add(actionKey)
            override fun canLaunchPokerGame(playMoney: Boolean) = false
            override var rules: Map<String, Any> = emptyMap()
        }
    }

    @After
    fun unbind() {
        Navigator2.getInstance().setConsumerActivity(null)
        Library.consumerDependencyProvider.clickToLaunchDelegate = null
        App.getInstance().applicationDelegate = null
    }

    @Test
    fun screenActionOpensItsFragmentInTheActivity() {
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.settings-betting-buttons"))

        assertTrue(FragmentNavigator.getTopFragment() is PokerBettingButtonsFragment)
        assertEquals("sn.settings-betting-buttons", Navigator2.currentScreen.name)
    }

    @Test
    fun embeddedCashierAndHelpScreensGoToTheHostsClickToLaunch() {
        // The screens are sent in this order, and the expected keys below must keep the same
        // order.
        for (screen in listOf("sn.responsiblegaming", "sn.balances", "sn.help-center", "sn.cashier", "sn.cashout", "sn.deposit")) {
            Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction(screen))
        }

        // Each name maps to its own key. For example, sn.cashout arrives as withdraw, not as a
        // cashout key.
        assertEquals(listOf("responsibleGaming", "balances", "helpCenter", "cashier", "withdraw", "deposit"), keys)
        // Screens sent to click-to-launch push nothing, so no top fragment exists.
        assertEquals(null, FragmentNavigator.getTopFragment())
    }
}
