/*
 * Walks the real-money form's address step with Robolectric, against the account held by
 * GameServerStandIn. Each test starts the flow through startWithoutHost with an address
 * configuration, opens the form and moves to step 1, types into the fields and presses Next. It
 * then waits for lookup dialogs and reads back what was written to the account or to
 * MfRAMService's selections. keepAccount snapshots the address, phone and birth-date fields before
 * each test, and restore writes them back, resets the country to "MT" and clears the selections.
 */
package com.elmedor

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.elmedor.casinog.fragments.choice.CityChoiceFragment
import com.elmedor.casinog.fragments.choice.ProvinceChoiceFragment
import com.elmedor.casinog.fragments.r2d.R2DFragment
import com.elmedor.casinog.fragments.r2d.R2DStepFragment
import com.elmedor.casinog.models.Province
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ro.elmedor.casino.R

/** The address step of the real-money form: typed, checked, confirmed through the address lookup and sent to the server. */
@RunWith(RobolectricTestRunner::class)
class R2DAddressTest : R2DTestBase() {
    /**
     * Looked up each time by its userName field; the tests change this JSON object directly and
     * read the sent address from it.
     */
    private val bob get() = GameServerStandIn.get().account("userName", "bob")
    /**
     * Account keys of the address fields, in the order the first test compares them.
     */
    private val address = listOf("street", "city", "zipCode", "stateCode")

    private var keptAccount: Map<String, Any?> = emptyMap()

    @Before
    fun keepAccount() {
        // get returns null for an absent key, so the snapshot also records which fields were
        // missing.
        keptAccount = (address + listOf("mobilePhone", "dateOfBirthDay", "dateOfBirthMonth", "dateOfBirthYear")).associateWith { bob.get(it) }
    }

    override fun restore() {
        // Fields that were missing before are removed again; the others get their saved value
        // back.
        keptAccount.forEach { (key, value) -> if (value == null) bob.remove(key) else bob.add(key, value as com.google.gson.JsonElement) }
        // The country is reset to "MT" because some tests switch it to "CA".
        bob.addProperty("countryCode", "MT")
        MfRAMService.getInstance().selectedPhoneCodeInfo = null
        MfRAMService.getInstance().selectedProvince = null
        MfRAMService.getInstance().selectedCity = null
    }

    /** Idles the main thread until the condition holds (the lookup answers on another thread first). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Runs at most 250 rounds of idle plus a 20 ms sleep, about 5 s, before failing with the
        // name of what was awaited.
        repeat(250) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private lateinit var flow: R2DFragment

    /**
     * Steps are child fragments of the flow, tagged "f" plus their index.
     */
    private fun step(index: Int) = flow.childFragmentManager.findFragmentByTag("f$index") as R2DStepFragment

    private fun press(index: Int) {
        val buttons = ArrayList<View>()
        // Finds every view in the step showing the localized Next text and clicks the last one
        // found.
        step(index).requireView().findViewsWithText(buttons, LocalizedStrings.localize("TXTCLI_Next"), View.FIND_VIEWS_WITH_TEXT)
        buttons.last().performClick()
        idle()
    }

    /** Opens the real-money form and moves on from its personal details (bob's, already known) to the address step. */
    private fun openAddressStep(): View {
        var opened: Any? = null
        // The flow's fragment arrives through the callback; the cast below expects an R2DFragment
        // and fails the test otherwise.
        R2dFlowLauncher.rmf(null) { opened = it }
        idle()
        flow = opened as R2DFragment
        FragmentNavigator.presentFullScreen(flow, com.elmedor.mpbba.api.Navigator.AnimationType.NONE, null)
        idle()
        press(0)
        return step(1).requireView()
    }

    /** Picks the entry in the choice list shown over the flow. */
    private fun FragmentActivity.pick(name: String) {
        val list = supportFragmentManager.fragments.last().requireView() as ListView
        // first throws if no entry matches, which fails the test.
        val position = (0 until list.count).first { list.getItemAtPosition(it) == name }
        list.performItemClick(list.getChildAt(position), position, 0)
        idle()
    }

    @Test
    fun realMoneyAddressIsConfirmedThroughTheLookupWithItsProvinceAndSentToTheServer() {
        bob.addProperty("countryCode", "CA")
        val activity = startWithoutHost("""{"enabled": true, "withAddressRegion": true, "postcode_limits": {"min": 6, "max": 6, "whitespace_separator_allowed": true}}""")
        val form = openAddressStep()

        form.type(R.id.addressLine1Field, "100 queen st w")
        form.type(R.id.cityField, "toronto")
        form.type(R.id.postcodeField, "m5h 2n2")
        // The postcode field upper-cases what is typed and keeps the space that the config allows.
        assertEquals("M5H 2N2", form.findViewById<EditText>(R.id.postcodeField).text.toString())
        press(1)
        // Without a region, Next marks the region field with an error and opens no lookup dialog.
        assertNotNull(form.findViewById<TextInputLayout>(R.id.regionLayout).error)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        form.findViewById<EditText>(R.id.regionField).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is ProvinceChoiceFragment)
        activity.pick("Ontario")
        assertEquals("Ontario", form.findViewById<EditText>(R.id.regionField).text.toString())

        press(1)
        // With the region set, Next runs the address lookup, whose suggestions come up in a
        // dialog.
        waitFor("the lookup's suggestions") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(2, dialog.listView.adapter.count)
        // Picks the second of two suggestions; its capitalised form is what ends up in the field
        // and on the account.
        shadowOf(dialog).clickOnItem(1)
        // The street appearing on the account marks the address as sent.
        waitFor("the address sent") { bob.get("street") != null }
        assertEquals("100 Queen St W", form.findViewById<EditText>(R.id.addressLine1Field).text.toString())
        assertEquals(listOf("100 Queen St W", "Toronto", "M5H 2N2", "Ontario"), address.map { bob.get(it).asString })
        // The city also becomes MfRAMService's selected city.
        assertEquals("Toronto", MfRAMService.getInstance().selectedCity?.name)
    }

    @Test
    fun addressConfirmedAsEnteredIsSentAndTheFormMovesOn() {
        val activity = startWithoutHost("""{"enabled": true}""")
        val form = openAddressStep()
        form.type(R.id.addressLine1Field, "3 Merchant Street")
        form.type(R.id.postcodeField, "VLT1117")
        press(1)
        waitFor("the confirmation") { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The first item confirms the address as typed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        assertEquals(listOf("3 Merchant Street", "VLT1117"), listOf("street", "zipCode").map { bob.get(it).asString })
        // The flow is gone from the activity once the address is accepted.
        assertFalse(activity.supportFragmentManager.fragments.contains(flow))
    }

    @Test
    fun postcodeSearchFillsTheAddressAndTheTownPickerSetsTheTown() {
        val activity = startWithoutHost("""{"enabled": true, "withAddressLookup": true, "withAddressFlipButton": true, "withAddressTownPicker": true}""")
        val form = openAddressStep()

        form.type(R.id.postcodeField, "slm1600")
        // The search button looks up addresses for the typed postcode and lists them in a dialog.
        form.findViewById<View>(R.id.postcodeSearchButton).performClick()
        waitFor("the postcode's addresses") { ShadowAlertDialog.getLatestAlertDialog() != null }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor("the address filled") { form.findViewById<EditText>(R.id.addressLine1Field).text.toString() == "12 Tower Road" }
        assertEquals("Sliema", form.findViewById<EditText>(R.id.cityField).text.toString())
        // The chosen address fills in the street line, the town and an upper-cased postcode.
        assertEquals("SLM1600", form.findViewById<EditText>(R.id.postcodeField).text.toString())

        // With the town picker on, tapping the city field opens a CityChoiceFragment instead of
        // accepting typing.
        form.findViewById<EditText>(R.id.cityField).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is CityChoiceFragment)
        activity.pick("Valletta")
        assertEquals("Valletta", form.findViewById<EditText>(R.id.cityField).text.toString())
        assertEquals("Valletta", MfRAMService.getInstance().selectedCity?.name)
    }

    @Test
    fun postcodeFollowsTheConfiguredLengthCharactersAndPrefix() {
        startWithoutHost("""{"enabled": true, "postcode_limits": {"min": 7, "max": 8, "prefix": "VLT", "hyphen_separator_allowed": true}}""")
        val postcode = PostcodeValidatorHelper()
        // The prefix alone counts as empty rather than invalid.
        assertEquals(ValidationResult.Empty, postcode.validate("VLT"))
        // Eight characters with a hyphen, which this config allows.
        assertEquals(ValidationResult.Valid, postcode.validate("VLT-1117"))
        // A space is refused here because only the hyphen separator is enabled.
        assertEquals(ValidationResult.Invalid, postcode.validate("VLT 1117"))
        // Five characters is under the minimum of 7.
        assertEquals(ValidationResult.Invalid, postcode.validate("VLT11"))
        // The right length, but without the VLT prefix.
        assertEquals(ValidationResult.Invalid, postcode.validate("SLM1600"))
        // A required region rejects an empty value; an optional one accepts it.
        assertFalse(RegionFieldConfig(true).validate("").isValid)
        assertTrue(RegionFieldConfig(false).validate("").isValid)
    }

    @Test
    fun provinceMustLieInThePlayersCountryAndNotBeForbidden() {
        bob.addProperty("countryCode", "CA")
        // Canadian provinces are allowed except QC.
        startWithoutHost("""{"enabled": true, "forbiddenProvinces": ["QC"]}""")
        assertTrue(ProvinceUtils.isProvinceInCountry("CA", Province("ON", "Ontario", "CA")))
        assertFalse(ProvinceUtils.isProvinceInCountry("CA", Province("NJ", "New Jersey", "US")))
        assertFalse(ProvinceUtils.isProvinceInCountry("CA", null))
        assertTrue(ProvinceValidator.isValidCode("ON"))
        assertFalse(ProvinceValidator.isValidCode("QC"))
        // NJ lies in the US, not in the player's country, CA.
        assertFalse(ProvinceValidator.isValidCode("NJ"))
        assertFalse(ProvinceValidator.isValidCode(null))

        bob.addProperty("countryCode", "MT")
        // After logging out and in again with country MT, a missing province counts as valid.
        MfRAMService.getInstance().requestLogout()
        idle()
        MfRAMService.getInstance().requestLogin("host-token-bob", null)
        idle()
        assertTrue(ProvinceValidator.isValidCode(null))
    }
}
