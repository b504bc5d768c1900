/*
 * Robolectric test of DocNormalizer. It sets the device's network country, then normalizes a lobby
 * document whose strings hold templates. The test expects system.country to become upper-case GB
 * and dyn.withIAP to become "false", while an unknown group stays as written. The input document
 * must come out unchanged.
 */
package com.elmedor

import android.content.Context
import android.telephony.TelephonyManager
import com.elmedor.casinog.App
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.elmedor.library.InitializeDelegate
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The documents' templates resolved by the transformers of the transform mode; a group without one stays. */
@RunWith(RobolectricTestRunner::class)
class DocNormalizerTest {

    @Test
    fun systemTemplatesResolveToTheDevicesCountryAndOthersStayAsWritten() {
        val application = RuntimeEnvironment.getApplication()
        // App gets the Robolectric application, whose telephony service the test then sets to
        // country "gb".
        App.getInstance().applicationDelegate = InitializeDelegate(application)
        shadowOf(application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setNetworkCountryIso("gb")
        // In a raw Kotlin string, ${'$'} writes a literal dollar sign, so the JSON holds the
        // template text itself.
        val lobby = JsonParser.parseString(
            """{"cfg": {"url": "https://x.example/${'$'}{system.country}/home", "list": ["${'$'}{system.country}", "${'$'}{dyn.withIAP}", "${'$'}{other.key}"]}}""").asJsonObject
        // The style document is empty here; only the lobby holds templates.
        val doc = ACMSConfigurationDoc(LobbyDoc(lobby), StyleDoc(null))

        val normalized = DocNormalizer.normalizeConfiguration(doc).lobby.contents
        assertEquals("""{"cfg":{"url":"https://x.example/GB/home","list":["GB","false","${'$'}{other.key}"]}}""", normalized.toString())
        // the served document itself keeps its templates
        assertEquals("https://x.example/${'$'}{system.country}/home", lobby.getAsJsonObject("cfg").get("url").asString)
        // "system" is a static group: a dynamic transform leaves it
        assertEquals("${'$'}{system.country}", TransformerEngine.transform("${'$'}{system.country}", TransformMode.DYNAMIC_TRANSFORM))
    }
}
