/*
 * Checks what the R2D steps accept and send for sign-up, the real-money form and the deposit
 * limits, and how the province choice lists and returns a pick. Flows open either through a screen
 * action in the example host (openFlow) or through an R2dFlowLauncher after startWithoutHost. Each
 * test checks a refusal by the error shown and by the field missing from bob's server account,
 * then acceptance by the values stored there. restore removes what the tests write and puts back
 * bob's date of birth, mobile number and country code, and clears the picked phone code and
 * province.
 */
package com.elmedor

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import android.widget.ListView
import com.elmedor.casinog.fragments.choice.ProvinceChoiceFragment
import com.elmedor.casinog.fragments.r2d.R2DFragment
import com.elmedor.casinog.models.R2DData
import com.elmedor.casinog.views.MfErrorView
import com.elmedor.library.MfEngine
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.impl.GameServerStandIn
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ro.elmedor.casino.R
import ro.elmedor.casino.example.ExampleActivity

/** The R2D steps build the widgets their layout entry lists, check what is typed and send it to the server. */
@RunWith(RobolectricTestRunner::class)
class R2DWidgetsTest : R2DTestBase() {
    /**
     * A getter, so the account is looked up on each use.
     */
    private val bob get() = GameServerStandIn.get().account("userName", "bob")

    override fun restore() {
        listOf("email", "dateOfBirthDay", "dateOfBirthMonth", "dateOfBirthYear", "depositLimits").forEach { bob.remove(it) }
        bob.addProperty("dateOfBirth", 946684800L)
        bob.addProperty("mobilePhone", "+35699000002")
        MfRAMService.getInstance().selectedPhoneCodeInfo = null
        MfRAMService.getInstance().selectedProvince = null
        bob.addProperty("countryCode", "MT")
    }

    /**
     * Runs the action and returns the single R2DFragment it opened; single() fails the test on
     * none or several.
     */
    private fun openFlow(activity: FragmentActivity, action: String): R2DFragment {
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction(action))
        idle()
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<R2DFragment>().single()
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
        // The date on file is shown and has no key listener, so it cannot be typed over.
        assertEquals("01/01/2000", form.findViewById<EditText>(R.id.dateOfBirthInput).text.toString())
        assertNull(form.findViewById<EditText>(R.id.dateOfBirthInput).keyListener)
        // With no password, Next shows the password error and the email error and stores nothing.
        form.next()
        assertNotNull(form.findViewById<TextInputLayout>(R.id.passwordInputLayout).error)
        assertEquals(View.VISIBLE, form.findViewById<MfErrorView>(R.id.email_error).visibility)
        assertNull(bob.get("email"))

        form.type(R.id.input_email, "bob@example.test")
        form.type(R.id.passwordEditText, "secret2024")
        form.next()
        // The typed email is sent with the year of the date on file, and the flow closes.
        assertEquals("bob@example.test", bob.get("email").asString)
        assertEquals("2000", bob.get("dateOfBirthYear").asString)
        assertFalse(activity.supportFragmentManager.fragments.contains(flow))
    }

    /** The sign-up form of a player with no date of birth on file, the email and password typed. */
    private fun signUpWithoutDate(): View {
        // Removing the stored date first leaves the sign-up date field empty.
        bob.remove("dateOfBirth")
        startWithoutHost("{}")
        val form = step(present { R2dFlowLauncher.signUp(it) }, 0)
        idle()
        form.type(R.id.input_email, "bob@example.test")
        form.type(R.id.passwordEditText, "secret2024")
        return form
    }

    @Test
    fun signUpWithoutADateIsHeldAtTheDateField() {
        val form = signUpWithoutDate()
        form.next()
        // An empty date holds the form with the cannot-be-empty text, and no email is sent.
        assertEquals(LocalizedStrings.get("TXTMOB_Field_cannot_be_empty"), form.findViewById<TextInputLayout>(R.id.dateOfBirthLayout).error)
        assertNull(bob.get("email"))
    }

    @Test
    fun signUpMovesOnOnceARefusedDateIsFixed() {
        val form = signUpWithoutDate()
        // Digits typed without slashes are read as day, month and year; this 2015 date is refused
        // and nothing is sent.
        form.type(R.id.dateOfBirthInput, "15062015")
        form.next()
        assertNull(bob.get("email"))

        // A 1990 date lets the form send the email and the year.
        form.type(R.id.dateOfBirthInput, "01011990")
        form.next()
        assertEquals("bob@example.test", bob.get("email").asString)
        assertEquals("1990", bob.get("dateOfBirthYear").asString)
    }

    @Test
    fun realMoneyFormRefusesAnUnderageDateAndSendsTheDateOfBirthAndTheMobileNumber() {
        bob.remove("dateOfBirth")
        startWithoutHost("{}")
        val flow = present { R2dFlowLauncher.rmf(null, it) }
        val details = step(flow, 0)
        idle()

        details.type(R.id.dateOfBirthInput, "01012020")
        // A 2020 date of birth is refused with an error, and no date is stored.
        details.next()
        assertNotNull(details.findViewById<TextInputLayout>(R.id.dateOfBirthLayout).error)
        assertNull(bob.get("dateOfBirthYear"))

        details.type(R.id.dateOfBirthInput, "31121999")
        details.next()
        // The accepted date is stored split into day and month, 31 and 12.
        assertEquals("31", bob.get("dateOfBirthDay").asString)
        assertEquals("12", bob.get("dateOfBirthMonth").asString)
        // The mobile number on file shows without its country code in groups of four, and is saved
        // with the code but no plus sign.
        assertEquals("9900 0002", details.findViewById<EditText>(R.id.phoneNumberInput).text.toString())
        assertEquals("35699000002", bob.get("mobilePhone").asString)
        // The pager moves on to step 1.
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
        // A daily limit of 50 over a weekly one of 20 shows the error and saves nothing.
        limits.next()
        assertEquals(View.VISIBLE, limits.findViewById<MfErrorView>(R.id.error_view).visibility)
        assertNull(bob.get("depositLimits"))

        limits.type(R.id.et_weekly_limit, "100")
        limits.type(R.id.et_monthly_limit, "300")
        // Daily 50, weekly 100 and monthly 300 pass and are saved times 100: 5000, 10000, 30000.
        limits.next()
        val saved = bob.getAsJsonObject("depositLimits")
        assertEquals(listOf(5000L, 10000L, 30000L), listOf("PYRLT_DailyDeposit", "PYRLT_WeeklyDeposit", "PYRLT_MonthlyDeposit").map { saved.get(it).asLong })
    }

    @Test
    fun aStoredRoundDepositLimitShowsAsAPlainAmount() {
        // Stores a daily limit of 10000 before the engine starts, so the step reads it on opening.
        bob.add("depositLimits", com.google.gson.JsonParser.parseString("""{"PYRLT_DailyDeposit": 10000}"""))
        startWithoutHost("""{"enabled": true, "withDepositLimits": true, "withRMFDepositLimits": true}""")
        // With the web deposit on, a player with limits still gets the limits step.
        (com.elmedor.mf.MfLobbyServiceExt.getElement("cfg") as com.google.gson.JsonObject).addProperty("sw_deposit", true)
        val limits = step(present { R2dFlowLauncher.deposit(it) }, 0)
        idle()

        val shown = limits.findViewById<EditText>(R.id.et_daily_limit).text.toString()
        // The stored 10000 shows as 100 after a space, the inverse of the times-100 saving.
        assertTrue(shown, shown.endsWith(" 100"))
    }

    @Test
    fun provinceChoiceListsTheProvincesOfItsScopeAndHandsThePickBack() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Opens the province choice by its screen action, with no session yet.
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.native.signup.provinces"))
        idle()
        // singleOrNull, so choice() returns null once the list is dismissed.
        fun choice() = activity.supportFragmentManager.fragments.filterIsInstance<ProvinceChoiceFragment>().singleOrNull()
        fun pick(name: String) = (choice()!!.requireView() as ListView).run {
            val position = (0 until count).first { getItemAtPosition(it) == name }
            performItemClick(getChildAt(position), position, 0)
            idle()
        }
        // This scope lists 16 provinces; picking Pennsylvania stores PA in MfRAMService and
        // dismisses the list.
        assertEquals(16, (choice()!!.requireView() as ListView).count)
        pick("Pennsylvania")
        assertEquals("PA", MfRAMService.getInstance().selectedProvince.code)
        assertNull(choice())

        bob.addProperty("countryCode", "CA")
        // Logs in again with the country set to CA before presenting the choice directly.
        MfEngine.login("host-token-bob", null) { _, _ -> }
        idle()
        val data = R2DData()
        var dismissed = false
        ProvinceChoiceFragment.present({ dismissed = true }, ProvinceChoice.Scope.ALL, data)
        idle()
        // Scope ALL lists 13 entries here; picking Ontario writes the name into the R2DData and
        // the code ON into MfRAMService, and runs the dismiss callback.
        assertEquals(13, (choice()!!.requireView() as ListView).count)
        pick("Ontario")
        assertEquals("Ontario", data.region)
        assertEquals("ON", MfRAMService.getInstance().selectedProvince.code)
        assertTrue(dismissed)
    }
}
