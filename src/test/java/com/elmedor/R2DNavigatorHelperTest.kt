/*
 * Checks that R2DNavigatorHelper.present shows the loading indicator first, then hands back a
 * real-money flow whose pager holds the steps of the bundled layout. It also checks which flow the
 * deposit launcher chooses for a given configuration and account. configure builds the lobby
 * configuration from the bundled base layout and the given r2d settings, then logs in; init runs
 * it with empty settings for each test instance and unbind undoes it after each test.
 */
package com.elmedor

import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.MfIndicatorFragment
import com.elmedor.casinog.fragments.r2d.R2DFragment
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An R2D flow opens behind the loading indicator once its server data is in, and shows the steps the layout gives its flow. */
@RunWith(RobolectricTestRunner::class)
class R2DNavigatorHelperTest {
    /**
     * Built with the test instance; the init block below makes it the navigator's consumer
     * activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(activity)
        configure("{}")
    }

    /**
     * Replaces the whole configuration and renormalizes it before logging in, so launchers read
     * the new r2d settings; code is passed to requestLogin with the account's token.
     */
    private fun configure(r2d: String, account: String = "alice", code: String? = "2468") {
        val layout = RuntimeEnvironment.getApplication().resources.openRawResource(RawResources.baseLayout).reader().readText()
        val doc = """{"layout": $layout, "cfg": {"native_pam_screens": {"r2d": $r2d}}}"""
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(MfJson.parseObject(doc)), null))
        MfLobbyServiceExt.renormalize()
        MfRAMService.getInstance().requestLogin("host-token-$account", code)
        idle()
    }

    private fun depositFlow(): R2DFlow? {
        var flow: Fragment? = null
        // The launcher hands over the fragment to open, or null; its flow argument names the flow.
        R2dFlowLauncher.deposit { flow = it as Fragment? }
        idle()
        return R2DFlow.fromName(flow?.arguments?.getString("flow"))
    }

    @After
    fun unbind() {
        MfRAMService.getInstance().requestLogout()
        idle()
        MfLobbyServiceExt.setConfiguration(null)
        Navigator2.getInstance().setConsumerActivity(null)
        App.getInstance().applicationDelegate = null
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun realMoneyFormOpensWithItsStepsAfterTheIndicator() {
        val origin = Fragment()
        FragmentNavigator.presentFullScreen(origin, Navigator.AnimationType.NONE, null)
        var result: R2DResultListener.Result? = null
        R2DNavigatorHelper.present(origin, null, R2DNavigatorHelper.R2DRequest(R2DFlow.RMF, "{}", null)) { result = it }
        // The indicator is on top straight away, before the looper runs; the result arrives only
        // after idling.
        assertTrue(FragmentNavigator.getTopFragment() is MfIndicatorFragment)
        idle()
        idle()

        val flow = result!!.fragment as R2DFragment
        // The result carries the origin's tag as its parent, and the indicator is gone.
        assertEquals(origin.tag, result!!.parentTag)
        assertFalse(activity.supportFragmentManager.fragments.any { it is MfIndicatorFragment })
        Navigator2.presentFull(flow, null, null, null, result!!.arguments, null, null, null, null)
        idle()
        val pager = flow.requireView().findViewById<ViewPager2>(ro.elmedor.casino.R.id.viewPager)
        // The pager holds the two steps the base layout gives this flow, and FlowStack maps RMF to
        // the presented flow's tag.
        assertEquals(2, pager.adapter!!.itemCount)
        assertNotNull(FlowStack.getTag(R2DFlow.RMF))
        assertEquals(flow.tag, FlowStack.getTag(R2DFlow.RMF))
    }

    @Test
    fun depositAsksForTheRealMoneyFormFirstThenTheLimits() {
        // With empty settings the deposit launcher gives the Deposit flow.
        assertEquals(R2DFlow.Deposit, depositFlow())
        configure("""{"enabled": true, "withDepositLimits": true}""")
        // With limits enabled, alice logged in with code 2468 gets no flow.
        assertEquals(null, depositFlow())
        // Logs alice out so that the next configure logs in bob, without a code.
        MfRAMService.getInstance().requestLogout()
        configure("""{"enabled": true, "withDepositLimits": true}""", "bob", null)
        assertEquals(R2DFlow.DepositLimits, depositFlow())
        configure("""{"enabled": true, "rmf": true, "withDepositLimits": true}""", "bob", null)
        // With rmf also on, the real-money form is chosen ahead of the limits.
        assertEquals(R2DFlow.RMF, depositFlow())
    }
}
