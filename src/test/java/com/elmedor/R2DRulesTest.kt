package com.elmedor

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.r2d.R2DFragment
import com.elmedor.casinog.fragments.r2d.R2DStepFragment
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.views.MfErrorView
import com.elmedor.library.InitializeDelegate
import com.elmedor.library.MfStarter
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** The checks the real-money and deposit-limits steps keep in force: age, mobile number, limits, and the logout of an unverified player. */
@RunWith(RobolectricTestRunner::class)
class R2DRulesTest {
    private val bob get() = GameServerStandIn.get().account("userName", "bob")

    private val lobbyService = MfLobbyService::class.java.getDeclaredField("instance").apply { isAccessible = true }
    private val documents = listOf("configuration", "normalizedConfiguration").map {
        MfLobbyServiceExt::class.java.getDeclaredField(it).apply { isAccessible = true }
    }
    private var kept: List<Any?> = emptyList()

    @Before
    fun freshProcess() {
        // The server connection's listeners come before the stand-in's first use, so its start reaches them.
        MfRAMService.getInstance()
        kept = listOf(lobbyService.get(null)) + documents.map { it.get(MfLobbyServiceExt) }
        MfStarter::class.java.getDeclaredField("hasStarted").apply { isAccessible = true }.setBoolean(null, false)
        lobbyService.set(null, null)
        if (GameServerStandIn.get().session() != null) GameServerStandIn.get().closeSession()
    }

    @After
    fun logout() {
        MfRAMService.getInstance().requestLogout()
        idle()
        Navigator2.getInstance().setConsumerActivity(null)
        App.getInstance().applicationDelegate = null
        listOf("dateOfBirthDay", "dateOfBirthMonth", "dateOfBirthYear", "depositLimits").forEach { bob.remove(it) }
        bob.getAsJsonArray("flags").remove(JsonPrimitive("PYRFLG_RealMoneyRequested"))
        bob.addProperty("mobilePhone", "+35699000002")
        MfRAMService.getInstance().selectedPhoneCodeInfo = null
        lobbyService.set(null, kept[0])
        documents.forEachIndexed { i, field -> field.set(MfLobbyServiceExt, kept[i + 1]) }
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun step(flow: R2DFragment, index: Int) = (flow.childFragmentManager.findFragmentByTag("f$index") as R2DStepFragment).requireView()

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun buttons(view: View?): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.next() {
        buttons(this).last().performClick()
        idle()
    }

    /** The engine started without a host delegate, logged in as bob, its lobby service up, with the bundled step layouts and these R2D settings. */
    private fun startWithoutHost(r2d: String): FragmentActivity {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Navigator2.getInstance().setConsumerActivity(activity)
        MfRAMService.getInstance().requestLogin("host-token-bob", null)
        idle()
        MfLobbyService.getInstance()
        val layout = RuntimeEnvironment.getApplication().resources.openRawResource(RawResources.baseLayout).reader().readText()
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(MfJson.parseObject(
            """{"layout": $layout, "cfg": {"native_pam_screens": {"r2d": $r2d}}}""")), null))
        MfLobbyServiceExt.renormalize()
        return activity
    }

    private fun present(launch: ((Any?) -> Unit) -> Unit): R2DFragment {
        var opened: Any? = null
        launch { opened = it }
        idle()
        val flow = opened as R2DFragment
        FragmentNavigator.presentFullScreen(flow, com.elmedor.mpbba.api.Navigator.AnimationType.NONE, null)
        idle()
        return flow
    }

    @Test
    fun dateOfBirthAcceptsAgesFrom18To100() {
        startWithoutHost("{}")
        val validator = DateValidator(AppConfig.instance.dateConfig)
        fun bornYearsAgo(years: Int) = SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().apply { add(Calendar.YEAR, -years) }.time)
        assertEquals(ValidationResult.Valid, validator.validate(bornYearsAgo(18)))
        assertEquals(ValidationResult.Valid, validator.validate(bornYearsAgo(100)))
        assertEquals(ValidationResult.Invalid, validator.validate(bornYearsAgo(101)))
        fun day(text: String) = SimpleDateFormat("dd/MM/yyyy").parse(text)!!
        assertEquals(18, DateParser.ageOn(day("01/03/2008"), day("01/03/2026")))
        assertEquals(17, DateParser.ageOn(day("02/03/2008"), day("01/03/2026")))
    }

    @Test
    fun realMoneyFormRefusesAMobileNumberOfAnotherAccountAndLeavesTheDateOpenForResubmission() {
        startWithoutHost("""{"enabled": true, "withRMFResubmission": true}""")
        MfRAMService.getInstance().selectedPhoneCodeInfo = PhoneNumberHelper.phoneCodeInfoForCountry("GB")
        val flow = present { R2dFlowLauncher.rmf(null, it) }
        val details = step(flow, 0)
        idle()
        assertEquals("01/01/2000", details.findViewById<EditText>(R.id.dateOfBirthInput).text.toString())
        assertNotNull(details.findViewById<EditText>(R.id.dateOfBirthInput).keyListener)

        details.type(R.id.phoneNumberInput, "7400900001")
        details.next()
        assertNotNull(details.findViewById<TextInputLayout>(R.id.phoneNumberLayout).error)
        assertEquals("+35699000002", bob.get("mobilePhone").asString)
        val pager = flow.requireView().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(0, pager.currentItem)

        details.type(R.id.phoneNumberInput, "7400900002")
        details.next()
        assertEquals("447400900002", bob.get("mobilePhone").asString)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun depositLimitsHideNoLimitsInARestrictedMarketAndKeepWeeklyWithinMonthly() {
        startWithoutHost("""{"enabled": true, "withDepositLimits": true, "withRMFDepositLimits": true, "restricted-markets": ["MT"]}""")
        val limits = step(present { R2dFlowLauncher.deposit(it) }, 0)
        idle()
        assertEquals(View.GONE, limits.findViewById<View>(R.id.rl_no_limits).visibility)

        limits.type(R.id.et_weekly_limit, "200")
        limits.type(R.id.et_monthly_limit, "100")
        limits.next()
        val error = limits.findViewById<MfErrorView>(R.id.error_view)
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(error.text.toString(), error.text.contains("30 days limit of") && error.text.contains("100"))
        assertNull(bob.get("depositLimits"))
    }

    @Test
    fun anUnverifiedPlayerWhoAskedForRealMoneyIsLoggedOutASecondAfterLeavingTheForm() {
        bob.getAsJsonArray("flags").add("PYRFLG_RealMoneyRequested")
        val activity = startWithoutHost("{}")
        val flow = present { R2dFlowLauncher.rmf(null, it) }
        assertFalse(flow.shouldClose())
        idle()
        buttons(activity.window.decorView).first { it.text == LocalizedStrings.localize("TXTCLI_Exit") }.performClick()
        idle()
        assertFalse(activity.supportFragmentManager.fragments.contains(flow))
        assertTrue(MfRAMService.getInstance().isLoggedIn)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(MfRAMService.getInstance().isLoggedIn)
    }
}
