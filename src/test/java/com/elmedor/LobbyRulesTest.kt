package com.elmedor

import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.casinog.models.mosaic.PatternSlots
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the lobby rows rest on: mosaic slots, category groups and the open games' counts. */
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
        assertEquals(9, PatternSlots("bssws", 0, false).getSpans())
        assertEquals(1, PatternSlots("s", 0, false).getSpans())
    }

    @Test
    fun categoryGroupsShowTheSelectedGroupOfTheirRadioGroupOnly() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        val list = RecyclerView(activity)
        val holder = CategoryGroupsHolder(list, "", fragment)
        holder.bind(JsonParser.parseString("""{"radioGroup": "slots", "groups": [
            {"groupId": "popular", "categories": [{"catId": "slots"}, {"catId": "new"}, {"catId": "hidden", "visibility": false}]},
            {"groupId": "tables", "categories": [{"catId": "table_games"}]},
            {"groupId": "gone", "visibility": false, "categories": [{"catId": "a"}]}]}""").asJsonObject, 0)
        shadowOf(getMainLooper()).idle()
        assertEquals(2, list.adapter!!.itemCount)

        EventBus.instance.post(RadioGroupSelectionEvent("other", "tables"))
        assertEquals(2, list.adapter!!.itemCount)
        EventBus.instance.post(RadioGroupSelectionEvent("slots", "tables"))
        assertEquals(1, list.adapter!!.itemCount)
        // A hidden group cannot be selected.
        EventBus.instance.post(RadioGroupSelectionEvent("slots", "gone"))
        assertEquals(1, list.adapter!!.itemCount)

        holder.unbind()
        EventBus.instance.post(RadioGroupSelectionEvent("slots", "popular"))
        assertEquals(null, list.adapter)
    }

    @Test
    fun openGamesAreCountedFromTheContainersOpenedUntilTheyClose() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Navigator2.getInstance().consumerActivity = activity
        GameContainerLauncher.open("about:blank", null)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(1, 0, 1), listOf(OpenGameCounter.countOf(0), OpenGameCounter.countOf(1), OpenGameCounter.countOf(2)))

        activity.supportFragmentManager.popBackStackImmediate()
        assertEquals(0, OpenGameCounter.countOf(0))
    }
}
