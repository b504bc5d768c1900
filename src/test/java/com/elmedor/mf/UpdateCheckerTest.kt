/*
 * Tests UpdateChecker's static rules on hand-built JSON. Before each test the build config is set
 * to the SISAL_IT licence in the PR environment.
 */
package com.elmedor.mf

import com.elmedor.library.Library
import com.elmedor.library.LibraryConfig
import com.elmedor.library.MfEngineBuildConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The update rules: forced or optional by build and cutoff, and the update entry for the device's SDK. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    @Before
    fun hostBuild() {
        Library.consumerDependencyProvider.buildConfig = MfEngineBuildConfig(LibraryConfig(LibraryConfig.License.SISAL_IT, LibraryConfig.Environment.PR))
    }

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    @Test
    fun anUpdateIsForcedFromTheCutoffUpAndOptionalBelowIt() {
        val update = json("""{"urls": ["https://dl.example/app 2.apk"], "cutoff": 120, "build": 130}""")
        // With cutoff 120 and build 130 and the second argument false, version 125 is forced while
        // 110 is not, 110 being offered an optional update instead. With the second argument true,
        // 110 is forced too, but 130, equal to the build, is not. At 120 no optional update is
        // offered.
        assertTrue(UpdateChecker.isForcedUpdate(update, false, 125))
        assertFalse(UpdateChecker.isForcedUpdate(update, false, 110))
        assertTrue(UpdateChecker.isOptionalUpdate(update, 110))
        assertTrue(UpdateChecker.isForcedUpdate(update, true, 110))
        assertFalse(UpdateChecker.isForcedUpdate(update, true, 130))
        assertFalse(UpdateChecker.isOptionalUpdate(update, 120))
        val withoutUrl = json("""{"urls": ["not a url"], "cutoff": 120, "build": 130}""")
        // A urls list with no usable URL makes neither rule hold.
        assertFalse(UpdateChecker.isForcedUpdate(withoutUrl, true, 110))
        assertFalse(UpdateChecker.isOptionalUpdate(withoutUrl, 110))
    }

    @Test
    fun theUpdateForTheSdkIsTheFirstAtOrAboveItElseTheHighest() {
        val configs = json("""{"it": {"sh": {"id": "stream"}, "apis": [
            {"version": 30, "sh": {"id": "30"}}, {"version": 21, "sh": {"id": "21"}}, {"version": 26, "sh": {"id": "26"}}]},
            "com": {"sh": {"id": "com"}, "apis": []}}""")
        // The apis are unordered: for SDK 24 the entries at or above it are 30 and 26, and the
        // lowest of them, 26, is chosen.
        assertEquals("26", UpdateChecker.selectApiConfig(configs, "it", 24).optString("id"))
        // No entry reaches 33, so the highest one, 30, is taken.
        assertEquals("30", UpdateChecker.selectApiConfig(configs, "it", 33).optString("id"))
        // An empty apis list falls back to the licence's own sh entry.
        assertEquals("com", UpdateChecker.selectApiConfig(configs, "com", 33).optString("id"))
    }
}
