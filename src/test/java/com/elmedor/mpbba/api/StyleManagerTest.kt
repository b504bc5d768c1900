/*
 * Robolectric tests for StyleManager, which loads JSON stylesheets from named sheets, layers them
 * and runs the registered transformers over the result. setUp recreates the singleton for each
 * test, adds two style transformers and then a lambda that captures the final style map into
 * processed. The asserts read processed only after loads whose third argument is true. The second
 * argument decides whether earlier styles are dropped first: a load with true keeps only the new
 * sheet's styles.
 */
package com.elmedor.mpbba.api

import com.elmedor.PrimaryStyleTransformer
import com.elmedor.SecondaryStyleTransformer
import com.elmedor.casinog.App
import com.elmedor.library.InitializeDelegate
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class StyleManagerTest {

    /**
     * The capturing transformer stores a copy of the map made with toMap, so the keys seen here do
     * not change with the manager's own map; the JsonObject values are still shared.
     */
    private var processed: Map<String, JsonObject> = emptyMap()

    @Before
    fun setUp() {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        StyleManager.createInstance()
        StyleManager.addTransformer(PrimaryStyleTransformer())
        StyleManager.addTransformer(SecondaryStyleTransformer())
        // Added last; the asserts expect the values it sees to already have parents and references
        // resolved.
        StyleManager.addTransformer { styles -> processed = styles.toMap() }
    }

    @Test
    fun laterSheetsLayerOverEarlierOnesAndProcessingResolvesParentsAndReferences() {
        // The base sheet is loaded with clearing and the later sheets layer on top of it; only the
        // last load processes.
        StyleManager.load("pyr_base_stylesheets.json", true, false)
        StyleManager.load("pyr_stylesheets_common.json", false, false)
        StyleManager.load("pyr_stylesheets_sisal.json", false, true)
        assertEquals("#FFFFFF", processed.getValue("@pyr-title")["color"].asString)
        assertEquals(18, processed.getValue("@pyr-title")["textSize"].asInt)
        // The link's colour and size are read after all three sheets are merged and processed.
        assertEquals("#1E7D32", processed.getValue("@pyr-link")["color"].asString)
        assertEquals(14, processed.getValue("@pyr-link")["textSize"].asInt)
    }

    @Test
    fun clearingDropsEarlierStylesAndAMissingSheetLeavesThemAsTheyWere() {
        StyleManager.load("pyr_base_stylesheets.json", true, false)
        // Although this load asks to clear, the failed read drops nothing: the base styles are
        // still present in the next check.
        assertThrows(IOException::class.java) { StyleManager.load("pyr_missing.json", true, false) }
        StyleManager.load("pyr_stylesheets.json", false, true)
        // Loaded without clearing: @pyr-screen comes from pyr_stylesheets.json, and @pyr-text and
        // @pyr-button survive from the base sheet, because loading the same sheet with clearing in
        // the next step leaves only @pyr-screen.
        assertEquals(setOf("@pyr-text", "@pyr-button", "@pyr-screen"), processed.keys)
        StyleManager.load("pyr_stylesheets.json", true, true)
        assertEquals(setOf("@pyr-screen"), processed.keys)
    }
}
