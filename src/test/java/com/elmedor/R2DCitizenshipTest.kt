/*
 * Drives the sign-up flow in the example host up to its citizenship page and checks what that page
 * sends to the server for a Spanish player, a foreign citizen on the Spanish site and a Romanian
 * player. citizenshipPage logs in through MfEngine, opens the sign-up action, fills the first step
 * and returns the flow with its second step. choose taps a picker and clicks an entry in the
 * ListView of the choice fragment it opens. Every server-side check reads a GameServerStandIn
 * account, and restore clears the fields these tests write and the community and country picks
 * held in MfRAMService.
 */
package com.elmedor

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elmedor.casinog.fragments.choice.CitizenshipChoiceFragment
import com.elmedor.casinog.fragments.choice.CommunityChoiceFragment
import com.elmedor.casinog.fragments.r2d.R2DFragment
import com.elmedor.library.MfEngine
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ro.elmedor.casino.R
import ro.elmedor.casino.example.ExampleActivity

/** The citizenship page of a Spanish player's sign-up, and the document and community rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class R2DCitizenshipTest : R2DTestBase() {
    /**
     * A getter, so the account object is looked up again on each use rather than held from
     * construction.
     */
    private val elena get() = GameServerStandIn.get().account("userName", "elena")
    private val ioana get() = GameServerStandIn.get().account("userName", "ioana")

    /**
     * Removes every field the sign-up can write from both accounts and clears both picks, so a
     * test never sees a document, community or country left by another one.
     */
    override fun restore() {
        listOf("email", "dateOfBirthDay", "dateOfBirthMonth", "dateOfBirthYear", "secondLastName", "community", "citizenship", "nationalDocument")
            .forEach { elena.remove(it); ioana.remove(it) }
        MfRAMService.getInstance().selectedCommunity = null
        MfRAMService.getInstance().selectedCountryOfCitizenship = null
    }

    /** A player of the Spanish site (elena) or another, signs up from the example host; the citizenship page is the step after the first. */
    private fun citizenshipPage(activity: FragmentActivity, player: String = "elena"): Pair<R2DFragment, View> {
        // The token names the account the session logs in as; the completion callback is ignored
        // and the idle lets the login finish.
        MfEngine.login("host-token-$player", null) { _, _ -> }
        idle()
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.native.signup"))
        idle()
        idle()
        // single() fails the test unless exactly one R2DFragment is on the activity's manager.
        val flow = activity.supportFragmentManager.fragments.filterIsInstance<R2DFragment>().single()
        val signUp = step(flow, 0)
        idle()
        signUp.type(R.id.input_email, "$player@example.test")
        signUp.type(R.id.passwordEditText, "secret2024")
        // Passing step 0 with an email and a password is what moves the flow on to step 1, the
        // citizenship page.
        signUp.next()
        val page = step(flow, 1)
        idle()
        return flow to page
    }

    /** Taps the view, and the item of the choice it opens. */
    private inline fun <reified T : Fragment> FragmentActivity.choose(view: View, label: String) {
        // The click opens a choice fragment of type T; idling lets it attach so its ListView can
        // be found.
        view.performClick()
        idle()
        (supportFragmentManager.fragments.filterIsInstance<T>().single().requireView() as ListView).run {
            // first() throws if no entry equals the label, so a missing entry fails the test here.
            val position = (0 until count).first { getItemAtPosition(it) == label }
            performItemClick(getChildAt(position), position, 0)
        }
        idle()
    }

    @Test
    fun spanishSignUpRefusesADocumentInUseAndSendsTheAcceptedOne() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val (flow, page) = citizenshipPage(activity)
        page.type(R.id.secondLastNameInput, "García")
        activity.choose<CommunityChoiceFragment>(page.findViewById(R.id.communityInput), "Comunidad de Madrid")
        // The picked community is written back into the page's field.
        assertEquals("Comunidad de Madrid", page.findViewById<EditText>(R.id.communityInput).text.toString())

        page.type(R.id.nationalDocumentInput, "12345678-z")
        // The field formats while typing: the dash is dropped and the letter upper-cased, so
        // 12345678-z becomes 12345678Z.
        assertEquals("12345678Z", page.findViewById<EditText>(R.id.nationalDocumentInput).text.toString())
        // 12345678Z passes the document rules below, yet the server refuses it as taken; the page
        // shows the refusal under the field and stores nothing.
        page.next()
        assertEquals("This DNI is already registered. You may only own a single account. Please log in to your existing account.",
            page.findViewById<TextInputLayout>(R.id.nationalDocumentLayout).error.toString())
        assertNull(elena.get("nationalDocument"))

        page.type(R.id.nationalDocumentInput, "00000000T")
        // Once a free DNI is accepted, the page sends it with citizenship ES, the second last name
        // and the community, and the flow closes.
        page.next()
        assertEquals(listOf("00000000T", "ES", "García", "Comunidad de Madrid"),
            listOf("nationalDocument", "citizenship", "secondLastName", "community").map { elena.get(it).asString })
        assertFalse(activity.supportFragmentManager.fragments.contains(flow))
    }

    @Test
    fun aCitizenOfAnotherCountrySendsTheCountryPickedAndTheNie() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val (flow, page) = citizenshipPage(activity)
        // Choosing the other option and pressing Next with nothing filled only opens the
        // other-country details; no citizenship is sent yet.
        page.findViewById<View>(R.id.otherOption).performClick()
        page.next()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.otherCountryDetails).visibility)
        assertNull(elena.get("citizenship"))

        // The Portugal entry is picked in the country choice and shown in citizenshipText; the
        // community comes from the separate other-community picker.
        activity.choose<CitizenshipChoiceFragment>(page.findViewById(R.id.otherCountryPicker), "\uD83C\uDDF5\uD83C\uDDF9 Portugal")
        assertEquals("\uD83C\uDDF5\uD83C\uDDF9 Portugal", page.findViewById<TextView>(R.id.citizenshipText).text.toString())
        activity.choose<CommunityChoiceFragment>(page.findViewById(R.id.otherCommunityInput), "Galicia")
        page.type(R.id.otherDocumentInput, "x1234567l")
        // The lower-case NIE is sent upper-cased with citizenship PT and the community, and the
        // flow closes.
        page.next()
        assertEquals(listOf("X1234567L", "PT", "Galicia"), listOf("nationalDocument", "citizenship", "community").map { elena.get(it).asString })
        assertFalse(activity.supportFragmentManager.fragments.contains(flow))
    }

    @Test
    fun aRomanianPlayerGivesTheCnpOnlyAndIsRecordedAsRomanian() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val (flow, page) = citizenshipPage(activity, "ioana")
        // For ioana the document field is labelled CNP.
        assertEquals("CNP", page.findViewById<TextInputLayout>(R.id.nationalDocumentLayout).hint.toString())
        page.type(R.id.nationalDocumentInput, "1900101123458")
        // A CNP differing from the accepted one only in its last digit is refused, and nothing is
        // stored.
        page.next()
        assertNull(ioana.get("nationalDocument"))

        page.type(R.id.nationalDocumentInput, "1900101123457")
        page.next()
        // The accepted CNP is sent with citizenship RO, and no community is written.
        assertEquals(listOf("1900101123457", "RO"), listOf("nationalDocument", "citizenship").map { ioana.get(it).asString })
        assertNull(ioana.get("community"))
        assertFalse(activity.supportFragmentManager.fragments.contains(flow))
    }

    @Test
    fun documentAndCommunityRules() {
        // 12345678Z passes while the same digits with A fail, so the letter is checked against the
        // number; seven digits fail outright.
        assertTrue(DocumentValidator.isValidDocument(DocumentType.DNI, "12345678Z"))
        assertFalse(DocumentValidator.isValidDocument(DocumentType.DNI, "12345678A"))
        assertFalse(DocumentValidator.isValidDocument(DocumentType.DNI, "1234567Z"))
        // An NIE here is X or Y, seven digits and a letter; the letter is checked too (X1234567X
        // fails), and a DNI is not accepted as an NIE.
        assertTrue(DocumentValidator.isValidDocument(DocumentType.NIE, "X1234567L"))
        assertTrue(DocumentValidator.isValidDocument(DocumentType.NIE, "Y1234567X"))
        assertFalse(DocumentValidator.isValidDocument(DocumentType.NIE, "X1234567X"))
        assertFalse(DocumentValidator.isValidDocument(DocumentType.NIE, "12345678Z"))
        // A CNP fails when only its last digit changes, or when it starts with 0.
        assertTrue(DocumentValidator.isValidDocument(DocumentType.CNP, "1900101123457"))
        assertFalse(DocumentValidator.isValidDocument(DocumentType.CNP, "1900101123458"))
        assertFalse(DocumentValidator.isValidDocument(DocumentType.CNP, "0900101123457"))

        val document = DocumentValidator(FieldType.OtherNationalDocument)
        // A blank value is Empty rather than Invalid, and lower case is accepted by the validator.
        assertEquals(ValidationResult.Empty, document.validate(" "))
        assertEquals(ValidationResult.Valid, document.validate("x1234567l"))
        assertEquals(9, document.config.min)
        // The formatter drops the dash and the spaces and upper-cases: x-1234 567 l0 gives
        // X1234567L, the trailing 0 not kept.
        assertEquals("X1234567L", OtherDocumentFormatter().format("x-1234 567 l0"))

        val community = CommunityValidator()
        // A Spanish community is Valid, a city outside Spain is Invalid, and an empty string is
        // Empty.
        assertEquals(ValidationResult.Valid, community.validate("Cataluña"))
        assertEquals(ValidationResult.Invalid, community.validate("Lisboa"))
        assertEquals(ValidationResult.Empty, community.validate(""))
    }
}
