/*
 * Checks the rules that lobby rows are built from, with Robolectric. PatternSlots is tested
 * directly. The mosaic row and the category groups are bound to real view holders in a hosted
 * fragment and read back through their RecyclerView adapters. The open-game counts are read before
 * and after a game container is opened and popped.
 */
package com.elmedor

import android.os.Looper.getMainLooper
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.mf.LobbyRefresher
import com.google.gson.JsonObject
import com.elmedor.casinog.models.mosaic.PatternSlots
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the lobby rows rest on: mosaic rules and slots, category groups and the open games' counts. */
@RunWith(RobolectricTestRunner::class)
class LobbyRulesTest {

    @Test
    fun mosaicSlotsSpanByRuleLengthAndShape() {
        val wss = PatternSlots("wss", 0, false)
        assertEquals(4, wss.getSpans())
        // 4 spans over widths 2+1+1: a wide slot takes 2x1, a small one 1x1.
        assertEquals(2 to 1, wss.getDimensions(0, 3).let { it.width to it.height })
        assertEquals(1 to 1, wss.getDimensions(2, 3).let { it.width to it.height })
        // A repeated pattern wraps: the fourth game takes the first slot's shape again.
        assertEquals(2 to 1, wss.getDimensions(3, 6).let { it.width to it.height })
        // With w counted as 2 and s as 1, the 9 spans of "bssws" leave 4 for its b slot.
        assertEquals(9, PatternSlots("bssws", 0, false).getSpans())
        assertEquals(1, PatternSlots("s", 0, false).getSpans())
    }

    @Test
    fun mosaicRowTakesTheFirstRuleItsGamesFillThenTheAltRuleThenThePresetForItsCount() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        @Suppress("UNCHECKED_CAST")
        val games = LobbyRefresher::class.java.getDeclaredField("gamesByCode").apply { isAccessible = true }.get(null) as MutableMap<String, JsonObject>
        val listed = LinkedHashMap(games)
        games.clear()
        repeat(5) { games["g$it"] = JsonParser.parseString("""{"code": "g$it", "variant": {"categories": ["mosaic"]}}""").asJsonObject }
        // The tiles shown and the columns each one spans.
        fun spans(rules: String): List<Int> {
            // Each call builds a fresh holder over the list_screen layout, so one rule set does
            // not affect the next.
            val holder = MosaicLobbyViewHolder(LayoutInflater.from(activity).inflate(ro.elmedor.casino.R.layout.list_screen, null), "", fragment)
            holder.bind(JsonParser.parseString("""{"catId": "mosaic", $rules}""").asJsonObject, 0)
            val list = holder.itemView.findViewById<RecyclerView>(ViewIds.listRecycler)
            // Reads one span size per tile shown from the grid's span lookup.
            return (0 until list.adapter!!.itemCount).map { (list.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(it) }
        }
        try {
            // Only three tiles show, though five games fit the category: the rule, not the game
            // count, sets the number of tiles.
            assertEquals(listOf(2, 1, 1), spans(""""mosaicRules": ["slotcards3"]"""))
            // "w3s4" needs 7 games: the alt rule "s2w" is taken.
            assertEquals(listOf(1, 1, 2), spans(""""mosaicRules": ["w3s4"], "altMosaicRules": "s2w""""))
            // Neither fits: the preset for 5 games, "bssws", on 3 columns.
            assertEquals(listOf(2, 1, 1, 2, 1), spans(""""mosaicRules": ["s9"], "altMosaicRules": "w6""""))
        } finally {
            games.clear()
            games.putAll(listed)
        }
    }

    @Test
    fun categoryGroupsShowTheSelectedGroupOfTheirRadioGroupOnly() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        val list = RecyclerView(activity)
        val holder = CategoryGroupsHolder(list, "", fragment)
        holder.bind(JsonParser.parseString("""{"radioGroup": "rules", "groups": [
            {"groupId": "rules-popular", "categories": [{"catId": "slots"}, {"catId": "new"}, {"catId": "hidden", "visibility": false}]},
            {"groupId": "rules-tables", "categories": [{"catId": "table_games"}]},
            {"groupId": "rules-gone", "visibility": false, "categories": [{"catId": "a"}]}]}""").asJsonObject, 0)
        // The bound result shows only after the main looper runs.
        shadowOf(getMainLooper()).idle()
        // The first group is shown: two categories, with the one whose visibility is false left
        // out.
        assertEquals(2, list.adapter!!.itemCount)

        EventBus.instance.post(RadioGroupSelectionEvent("other", "rules-tables"))
        // An event for another radio group changes nothing.
        assertEquals(2, list.adapter!!.itemCount)
        EventBus.instance.post(RadioGroupSelectionEvent("rules", "rules-tables"))
        assertEquals(1, list.adapter!!.itemCount)
        // A hidden group cannot be selected.
        EventBus.instance.post(RadioGroupSelectionEvent("rules", "rules-gone"))
        assertEquals(1, list.adapter!!.itemCount)

        holder.unbind()
        // After unbind the adapter is gone, and a later selection does not bring it back.
        EventBus.instance.post(RadioGroupSelectionEvent("rules", "rules-popular"))
        assertEquals(null, list.adapter)
    }

    @Test
    fun openGamesAreCountedFromTheContainersOpenedUntilTheyClose() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Navigator2.getInstance().consumerActivity = activity
        // Counts are compared with these values rather than with zero, so the check does not
        // depend on what was opened before.
        val before = listOf(OpenGameCounter.countOf(0), OpenGameCounter.countOf(1), OpenGameCounter.countOf(2))
        GameContainerLauncher.open("about:blank", null)
        shadowOf(getMainLooper()).idle()
        // Opening one container raises counts 0 and 2 by one each and leaves count 1 as it was.
        assertEquals(listOf(before[0] + 1, before[1], before[2] + 1), listOf(OpenGameCounter.countOf(0), OpenGameCounter.countOf(1), OpenGameCounter.countOf(2)))

        activity.supportFragmentManager.popBackStackImmediate()
        // Popping the container's back-stack entry brings count 0 back down.
        assertEquals(before[0], OpenGameCounter.countOf(0))
    }
}
