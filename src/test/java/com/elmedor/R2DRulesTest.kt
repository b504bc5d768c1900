/*
 * Checks the rules the real-money and deposit-limit steps enforce: the 18 to 100 age range,
 * refusal of a mobile number held by another account, and no weekly limit above the monthly one.
 * It also checks the delayed logout of a player flagged as having asked for real money. Each test
 * starts through startWithoutHost with its own r2d settings and reads the outcome from bob's
 * server account. restore puts back bob's date fields, limits, flag and mobile number and clears
 * the picked phone code.
 */
package com.elmedor

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.elmedor.casinog.views.MfErrorView
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** The checks the real-money and deposit-limits steps keep in force: age, mobile number, limits, and the logout of an unverified player. */
@RunWith(RobolectricTestRunner::class)
class R2DRulesTest : R2DTestBase() {
    /**
     * A getter, so the account is looked up on each use.
     */
    private val bob get() = GameServerStandIn.get().account("userName", "bob")

    override fun restore() {
        listOf("dateOfBirthDay", "dateOfBirthMonth", "dateOfBirthYear", "depositLimits").forEach { bob.remove(it) }
        bob.getAsJsonArray("flags").remove(JsonPrimitive("PYRFLG_RealMoneyRequested"))
        bob.addProperty("mobilePhone", "+35699000002")
        MfRAMService.getInstance().selectedPhoneCodeInfo = null
    }

    @Test
    fun dateOfBirthAcceptsAgesFrom18To100() {
        startWithoutHost("{}")
        val validator = DateValidator(AppConfig.instance.dateConfig)
        // Formats today minus the given years as dd/MM/yyyy, the text the validator reads.
        fun bornYearsAgo(years: Int) = SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().apply { add(Calendar.YEAR, -years) }.time)
        assertEquals(ValidationResult.Valid, validator.validate(bornYearsAgo(18)))
        // Both ends of the range are accepted; one year past 100 is refused.
        assertEquals(ValidationResult.Valid, validator.validate(bornYearsAgo(100)))
        assertEquals(ValidationResult.Invalid, validator.validate(bornYearsAgo(101)))
        fun day(text: String) = SimpleDateFormat("dd/MM/yyyy").parse(text)!!
        // Age counts whole years by the day: born 01/03/2008 gives 18 on 01/03/2026, born a day
        // later gives 17.
        assertEquals(18, DateParser.ageOn(day("01/03/2008"), day("01/03/2026")))
        assertEquals(17, DateParser.ageOn(day("02/03/2008"), day("01/03/2026")))
    }

    @Test
    fun realMoneyFormRefusesAMobileNumberOfAnotherAccountAndLeavesTheDateOpenForResubmission() {
        startWithoutHost("""{"enabled": true, "withRMFResubmission": true}""")
        // GB is picked, so typed numbers take its country code.
        MfRAMService.getInstance().selectedPhoneCodeInfo = PhoneNumberHelper.phoneCodeInfoForCountry("GB")
        val flow = present { R2dFlowLauncher.rmf(null, it) }
        val details = step(flow, 0)
        idle()
        assertEquals("01/01/2000", details.findViewById<EditText>(R.id.dateOfBirthInput).text.toString())
        // The date of birth on file is shown and stays editable, since resubmission is on.
        assertNotNull(details.findViewById<EditText>(R.id.dateOfBirthInput).keyListener)

        details.type(R.id.phoneNumberInput, "7400900001")
        // A number belonging to another account is refused with an error; the stored number stays
        // and the pager stays on step 0.
        details.next()
        assertNotNull(details.findViewById<TextInputLayout>(R.id.phoneNumberLayout).error)
        assertEquals("+35699000002", bob.get("mobilePhone").asString)
        val pager = flow.requireView().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(0, pager.currentItem)

        details.type(R.id.phoneNumberInput, "7400900002")
        details.next()
        // The accepted number is saved with 44 before it, and the pager moves to step 1.
        assertEquals("447400900002", bob.get("mobilePhone").asString)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun depositLimitsHideNoLimitsInARestrictedMarketAndKeepWeeklyWithinMonthly() {
        startWithoutHost("""{"enabled": true, "withDepositLimits": true, "withRMFDepositLimits": true, "restricted-markets": ["MT"]}""")
        val limits = step(present { R2dFlowLauncher.deposit(it) }, 0)
        idle()
        // With MT listed as a restricted market, the no-limits option is hidden.
        assertEquals(View.GONE, limits.findViewById<View>(R.id.rl_no_limits).visibility)

        limits.type(R.id.et_weekly_limit, "200")
        limits.type(R.id.et_monthly_limit, "100")
        // A weekly limit of 200 over a monthly one of 100 is refused.
        limits.next()
        val error = limits.findViewById<MfErrorView>(R.id.error_view)
        assertEquals(View.VISIBLE, error.visibility)
        // The message, also used as the failure text, names the 30-day limit and its 100; no
        // limits are saved.
        assertTrue(error.text.toString(), error.text.contains("30 days limit of") && error.text.contains("100"))
        assertNull(bob.get("depositLimits"))
    }

    @Test
    fun anUnverifiedPlayerWhoAskedForRealMoneyIsLoggedOutASecondAfterLeavingTheForm() {
        bob.getAsJsonArray("flags").add("PYRFLG_RealMoneyRequested")
        val activity = startWithoutHost("{}")
        val flow = present { R2dFlowLauncher.rmf(null, it) }
        // The flagged player's form does not ask to close by itself.
        assertFalse(flow.shouldClose())
        idle()
        // Finds the Exit button by its localized text among all the window's buttons.
        buttons(activity.window.decorView).first { it.text == LocalizedStrings.localize("TXTCLI_Exit") }.performClick()
        idle()
        assertFalse(activity.supportFragmentManager.fragments.contains(flow))
        // Leaving closes the flow at once but the logout waits: still logged in now, logged out
        // after a second of looper time.
        assertTrue(MfRAMService.getInstance().isLoggedIn)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(MfRAMService.getInstance().isLoggedIn)
    }
}
