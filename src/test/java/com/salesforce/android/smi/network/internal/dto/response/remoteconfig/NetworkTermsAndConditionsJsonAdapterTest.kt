/*
 * Checks the Moshi adapter of NetworkTermsAndConditions. Reading skips names the adapter does not
 * know and leaves an absent optional field null. Writing with serializeNulls emits all three
 * fields. A missing or null isTermsAndConditionsEnabled fails with JsonDataException.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NetworkTermsAndConditionsJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(NetworkTermsAndConditions::class.java)

    @Test
    fun readsSkippingUnknownNamesAndWritesEveryName() {
        val terms = adapter.fromJson("""{"extra":[1],"label":"Terms","isTermsAndConditionsEnabled":true}""")
        // label is read even though it follows an unknown name, and the absent
        // isTermsAndConditionsRequired becomes null.
        assertEquals(NetworkTermsAndConditions(true, null, "Terms"), terms)
        assertEquals("""{"isTermsAndConditionsEnabled":true,"isTermsAndConditionsRequired":null,"label":"Terms"}""",
            adapter.serializeNulls().toJson(terms))
    }

    @Test
    fun refusesAMissingOrNullRequiredFlag() {
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"label":"x"}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"isTermsAndConditionsEnabled":null}""") }
    }
}
