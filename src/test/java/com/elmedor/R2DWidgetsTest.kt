package com.elmedor

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.elmedor.casinog.App
import android.widget.ListView
import com.elmedor.casinog.fragments.choice.ProvinceChoiceFragment
import com.elmedor.casinog.fragments.r2d.R2DFragment
import com.elmedor.casinog.models.R2DData
import com.elmedor.casinog.fragments.r2d.R2DStepFragment
import com.elmedor.casinog.views.MfErrorView
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.library.InitializeDelegate
import com.elmedor.library.MfEngine
import com.elmedor.library.MfStarter
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.impl.GameServerStandIn
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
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
import ro.elmedor.casino.example.ExampleActivity

/** The R2D steps build the widgets their layout entry lists, check what is typed and send it to the server. */
@RunWith(RobolectricTestRunner::class)
class R2DWidgetsTest {
    private val bob get() = GameServerStandIn.get().account("userName", "bob")

    private val lobbyService = MfLobbyService::class.java.getDeclaredField("instance").apply { isAccessible = true }
    private val documents = listOf("configuration", "normalizedConfiguration").map {
        MfLobbyServiceExt::class.java.getDeclaredField(it).apply { isAccessible = true }
    }
    private var kept: List<Any?> = emptyList()

    /**
     * Each test starts as a new process would: the engine not started, no lobby documents loaded, no
     * session; what the tests around it had is put back afterwards.
     */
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
        listOf("email", "dateOfBirthDay", "dateOfBirthMonth", "dateOfBirthYear", "depositLimits").forEach { bob.remove(it) }
        bob.addProperty("dateOfBirth", 946684800L)
        bob.addProperty("mobilePhone", "+35699000002")
        MfRAMService.getInstance().selectedPhoneCodeInfo = null
        MfRAMService.getInstance().selectedProvince = null
        bob.addProperty("countryCode", "MT")
        lobbyService.set(null, kept[0])
        documents.forEachIndexed { i, field -> field.set(MfLobbyServiceExt, kept[i + 1]) }
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun openFlow(activity: FragmentActivity, action: String): R2DFragment {
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction(action))
        idle()
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<R2DFragment>().single()
    }

    private fun step(flow: R2DFragment, index: Int) = (flow.childFragmentManager.findFragmentByTag("f$index") as R2DStepFragment).requireView()

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.next() {
        fun buttons(view: View): List<Button> = when (view) {
            is Button -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
            else -> emptyList()
        }
        buttons(this).last().performClick()
        idle()
    }

    @Test
    fun signUpChecksEachFieldAndSendsTheTypedDataToTheServer() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        MfEngine.login("host-token-bob", null) { _, _ -> }
        idle()
        val flow = openFlow(activity, "sn.native.signup")
        val form = step(flow, 0)
        idle()

        form.type(R.id.input_email, "alice@example.test")
        assertEquals("01/01/2000", form.findViewById<EditText>(R.id.dateOfBirthInput).text.toString())
        assertNull(form.findViewById<EditText>(R.id.dateOfBirthInput).keyListener)
        form.next()
        assertNotNull(form.findViewById<TextInputLayout>(R.id.passwordInputLayout).error)
        assertEquals(View.VISIBLE, form.findViewById<MfErrorView>(R.id.email_error).visibility)
        assertNull(bob.get("email"))

        form.type(R.id.input_email, "bob@example.test")
        form.type(R.id.passwordEditText, "secret2024")
        form.next()
        assertEquals("bob@example.test", bob.get("email").asString)
        assertEquals("2000", bob.get("dateOfBirthYear").asString)
        assertFalse(activity.supportFragmentManager.fragments.contains(flow))
    }

    /** The engine started without a host delegate, logged in as bob, with the bundled step layouts and these R2D settings. */
    private fun startWithoutHost(r2d: String): FragmentActivity {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Navigator2.getInstance().setConsumerActivity(activity)
        MfRAMService.getInstance().requestLogin("host-token-bob", null)
        idle()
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
    fun realMoneyFormRefusesAnUnderageDateAndSendsTheDateOfBirthAndTheMobileNumber() {
        bob.remove("dateOfBirth")
        startWithoutHost("{}")
        val flow = present { R2dFlowLauncher.rmf(null, it) }
        val details = step(flow, 0)
        idle()

        details.type(R.id.dateOfBirthInput, "01012020")
        details.next()
        assertNotNull(details.findViewById<TextInputLayout>(R.id.dateOfBirthLayout).error)
        assertNull(bob.get("dateOfBirthYear"))

        details.type(R.id.dateOfBirthInput, "31121999")
        details.next()
        assertEquals("31", bob.get("dateOfBirthDay").asString)
        assertEquals("12", bob.get("dateOfBirthMonth").asString)
        assertEquals("9900 0002", details.findViewById<EditText>(R.id.phoneNumberInput).text.toString())
        assertEquals("35699000002", bob.get("mobilePhone").asString)
        assertEquals(1, flow.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun depositLimitsStepKeepsDailyWithinWeeklyAndSavesTheLimits() {
        startWithoutHost("""{"enabled": true, "withDepositLimits": true, "withRMFDepositLimits": true}""")
        val flow = present { R2dFlowLauncher.deposit(it) }
        val limits = step(flow, 0)
        idle()

        limits.type(R.id.et_daily_limit, "50")
        limits.type(R.id.et_weekly_limit, "20")
        limits.next()
        assertEquals(View.VISIBLE, limits.findViewById<MfErrorView>(R.id.error_view).visibility)
        assertNull(bob.get("depositLimits"))

        limits.type(R.id.et_weekly_limit, "100")
        limits.type(R.id.et_monthly_limit, "300")
        limits.next()
        val saved = bob.getAsJsonObject("depositLimits")
        assertEquals(listOf(5000L, 10000L, 30000L), listOf("PYRLT_DailyDeposit", "PYRLT_WeeklyDeposit", "PYRLT_MonthlyDeposit").map { saved.get(it).asLong })
    }

    @Test
    fun provinceChoiceListsTheProvincesOfItsScopeAndHandsThePickBack() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.native.signup.provinces"))
        idle()
        fun choice() = activity.supportFragmentManager.fragments.filterIsInstance<ProvinceChoiceFragment>().singleOrNull()
        fun pick(name: String) = (choice()!!.requireView() as ListView).run {
            val position = (0 until count).first { getItemAtPosition(it) == name }
            performItemClick(getChildAt(position), position, 0)
            idle()
        }
        assertEquals(16, (choice()!!.requireView() as ListView).count)
        pick("Pennsylvania")
        assertEquals("PA", MfRAMService.getInstance().selectedProvince.code)
        assertNull(choice())

        bob.addProperty("countryCode", "CA")
        MfEngine.login("host-token-bob", null) { _, _ -> }
        idle()
        val data = R2DData()
        var dismissed = false
        ProvinceChoiceFragment.present({ dismissed = true }, ProvinceChoice.Scope.ALL, data)
        idle()
        assertEquals(13, (choice()!!.requireView() as ListView).count)
        pick("Ontario")
        assertEquals("Ontario", data.region)
        assertEquals("ON", MfRAMService.getInstance().selectedProvince.code)
        assertTrue(dismissed)
    }
}
