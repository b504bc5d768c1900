/*
 * Binds one lobby section as a mosaic grid of game tiles. bind picks a slot pattern from the rule
 * strings in the section JSON, cuts the category's games to the pattern's slot count and builds a
 * MosaicGamesAdapter. It then installs a MosaicLayoutManager whose span sizes come from that
 * pattern, and it subscribes to ChangeNotifier so the tiles are refreshed on each change. unbind
 * disposes that subscription and releases the attached tiles, so it should run before the holder
 * is bound again.
 */
package com.elmedor

import android.os.SystemClock
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arasthel.spannedgridlayoutmanager.SpanSize
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager
import com.google.gson.JsonObject
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.lobby.AbstractLobbyFragment
import com.elmedor.casinog.models.mosaic.Orientation
import com.elmedor.casinog.models.mosaic.Pattern
import com.elmedor.casinog.models.mosaic.PatternSlots
import com.elmedor.casinog.views.MosaicLayoutManager
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.LobbyRefresher
import com.elmedor.mf.MfJson
import com.elmedor.mf.RemoteConfigService

open class MosaicLobbyViewHolder(v: View, private val configKey: String, fragment: Fragment) : LobbySectionViewHolder(v, configKey, fragment) {
    private val binding = ListScreenBinding.bind(v)
    private var disposable: Disposable? = null
    private var adapter: GamesAdapter? = null
    /**
     * Starts at -1 so the first "show all" click always passes the 600 ms debounce.
     */
    private var lastClickTime = -1L
    private var categoryId: String? = null
    /**
     * Read once when the holder is built, so a config change only shows up in holders created
     * after it.
     */
    private val lobbyJson = RemoteConfigService.getConfigObject(configKey)
    private var pattern: Pattern? = null

    init {
        val animator = binding.recyclerView.itemAnimator
        if (animator is SimpleItemAnimator) {
            // Without change animations, the notifyDataSetChanged calls from the subscription
            // redraw tiles in place instead of animating each change.
            animator.supportsChangeAnimations = false
        }
    }

    /**
     * Converts a mosaic rule to its slot layout string: a "slotcards" rule ending in a digit
     * picks the preset for that digit, any other rule is expanded.
     */
    private fun toMosaicRule(gameId: String?): String? {
        return when {
            gameId == null -> null
            // For example, "slotcards9" gives MOSAIC_RULES[9], nine "s" slots, and "SlotCards3"
            // gives "wss". A name without a trailing digit, such as "w2s3", goes to expandRule.
            gameId.lowercase().contains("slotcards") && gameId.last().isDigit() -> {
                val idx = gameId.last().digitToInt()
                MOSAIC_RULES[idx]
            }
            else -> expandRule(gameId)
        }
    }

    override fun bind(gameJson: JsonObject, screenIndex: Int) {
        categoryId = MfJson.optString(gameJson.get("catId"))
        val rawTitle = MfJson.getStringOr(gameJson.get("title"), categoryId?.let { LobbyRefresher.getCategoryTitle(it) }.orEmpty())
        val secondaryTitle = MfJson.optString(gameJson.get("secondaryTitle"))
        val gap = ViewUtils.parseGap(MfJson.getStringOr(MfJson.asObject(lobbyJson["collection"]).get("gap"), ""))

        // Only the first entry of "mosaicRules" is used. Without one, the rule is "slotcards9".
        val gameId = MfJson.getArray(gameJson, "mosaicRules")[0]?.asString ?: "slotcards9"
        val altId: String? = MfJson.optString(gameJson.get("altMosaicRules"))

        val games = LobbyRefresher.getCategoryGames(categoryId)
        // With 7 games and rule "slotcards9" (9 slots), the main rule does not fit. If there is no
        // alternative, the fallback MOSAIC_RULES[7] = "wsswsss" is used.
        pattern = resolvePattern(games.size, toMosaicRule(gameId), toMosaicRule(altId), configKey)
        // The slot count is the length of the pattern's first string. Games beyond it are not
        // shown.
        val maxGames = pattern?.strings?.get(0)?.length ?: 0
        val displayedGames = if (games.size <= maxGames) games else games.subList(0, maxGames)

        // More than 4 games give 3 columns, 2 to 4 games give 2, and 0 or 1 game gives 1. For
        // example, 7 games give 3.
        val columns = if (displayedGames.size > 4) 3 else (if (displayedGames.size > 1) 2 else 1)
        adapter = MosaicGamesAdapter(categoryId.orEmpty(), lobbyJson, pattern, emptyList(), getFragment()?.lifecycle?.currentState == Lifecycle.State.RESUMED, displayedGames.size, null, null)

        // Notifications are posted to App.sHandler, so the adapter is refreshed from that
        // handler's thread. unbind disposes this subscription.
        disposable = ChangeNotifier.subscribe { App.sHandler.post { adapter?.notifyDataSetChanged() } }

        binding.apply {
            if (secondaryText.isVisible) secondaryText.text = rawTitle
            if (primaryText.isVisible) primaryText.text = secondaryTitle
            // Clears the old decorations first, so rebinding does not stack gap decorations.
            while (recyclerView.itemDecorationCount > 0) {
                binding.recyclerView.removeItemDecorationAt(0)
            }
            binding.recyclerView.addItemDecoration(GapItemDecoration(*gap))
            // The "show all" entry appears only when the flag is on and the pattern hid some
            // games.
            if (FeatureFlags.isShowAllEnabled() && games.size > displayedGames.size) {
                titleView.visibility = View.VISIBLE
                titleView.setOnClickListener { onShowAllClicked(this@MosaicLobbyViewHolder, it) }
            } else {
                titleView.visibility = View.GONE
                titleView.setOnClickListener(null)
            }
        }

        adapter?.setGames(displayedGames)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        val gridOrientation = if (pattern?.orientation == Orientation.HORIZONTAL) SpannedGridLayoutManager.Orientation.HORIZONTAL else SpannedGridLayoutManager.Orientation.VERTICAL
        // The layout manager must be set before updateSpanSizes, which finds it by casting the
        // current layout manager.
        binding.recyclerView.layoutManager = MosaicLayoutManager(gridOrientation, columns)

        updateSpanSizes(displayedGames.size)
    }

    override fun unbind() {
        disposable?.dispose()
        disposable = null
        val recyclerView = binding.recyclerView
        // Only tiles currently attached as children are released. Recycled views are not visited
        // here.
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? GameTileViewHolder)?.release()
        }
        adapter = null
    }

    /**
     * Gives the layout manager the span size of each slot, taken from the pattern.
     */
    private fun updateSpanSizes(itemCount: Int) {
        // Without a pattern, the layout manager keeps its default span sizes.
        val patternVal = pattern ?: return
        (binding.recyclerView.layoutManager as? MosaicLayoutManager)?.setSpanSizeLookup(SpannedGridLayoutManager.SpanSizeLookup(PatternSlotSizeFunction(patternVal, itemCount)))
    }

    companion object {
        /**
         * Indexed by game count. Each letter is one slot, and the string's length is the number of
         * tiles. Index 0 repeats index 1, so an empty category still gets one slot.
         */
        private val MOSAIC_RULES = arrayListOf(
            "s", "s",            // 0-1
                "ww",           // 2
                "wss",          // 3
                "ssss",         // 4
                "bssws",        // 5
                "wsswws",       // 6
                "wsswsss",      // 7
                "wsssssss",     // 8
                "sssssssss")    // 9

        /**
         * Looks up the span size of a slot position in the pattern.
         */
        private class PatternSlotSizeFunction(private val pattern: Pattern, private val slotCount: Int) : (Int?) -> SpanSize {
            override fun invoke(pos: Int?): SpanSize {
                // A null position is measured as slot 0.
                val dim = pattern.getDimensions(pos ?: 0, slotCount)
                return SpanSize(dim.width, dim.height)
            }
        }

        private fun resolvePattern(gameCount: Int, rules: String?, altRules: String?, configKey: String?): PatternSlots {
            // Cell height comes from the section's "mosaicSpanSize" config value, and is 0 when
            // missing.
            val cellHeightDp = MfJson.getInt(MfJson.getMember(RemoteConfigService.getInstance().getConfig(configKey), "mosaicSpanSize"), 0)
            // A rule is only used when there are enough games to fill all of its slots
            val effectiveRules: String = when {
                rules != null && gameCount >= rules.length -> rules
                altRules != null && gameCount >= altRules.length -> altRules
                // Beyond 9 games, the fallback is the last preset, so at most 9 tiles show.
                gameCount < MOSAIC_RULES.size -> MOSAIC_RULES[gameCount]
                else -> MOSAIC_RULES.last()
            }
            return PatternSlots(effectiveRules, cellHeightDp, false)
        }

        // Expands a compact rule such as "w2s3" to "wwsss"
        private fun expandRule(rule: String): String {
            val builder = StringBuilder()

            // Each non-digit symbol, with an optional count after it, is one match. A count of 0
            // adds nothing, a missing count means 1, and digits with no symbol before them are
            // skipped.
            val symbolWithCount = "(\\D)(\\d*)".toRegex()
            val matches = symbolWithCount.findAll(rule)
            for (match in matches) {
                val symbol = match.groupValues[1]
                val count = match.groupValues[2].toIntOrNull() ?: 1
                repeat(count) { builder.append(symbol) }
            }
            return builder.toString()
        }

        private fun onShowAllClicked(holder: MosaicLobbyViewHolder, view: View) {
            val clickTime = SystemClock.uptimeMillis()
            // Clicks less than 600 ms after the last accepted one are dropped, so one tap cannot
            // navigate twice.
            if (holder.lastClickTime + 600 < clickTime) {
                holder.lastClickTime = clickTime
                AnalyticsTracker.trackEvent("all-games-" + holder.categoryId)
                App.getInstance().closeDrawers()
                val data = JsonObject().apply {
                    addProperty("uuid", "action-lobby-show_all")
                    addProperty("d", holder.categoryId)
                    // The title sent is the one shown in secondaryText, which bind filled from the
                    // section title.
                    addProperty("title", holder.binding.secondaryText.text.toString())
                    addProperty("lobby", (holder.getFragment() as? AbstractLobbyFragment)?.lobbyKind)
                }
                Navigator2.getInstance().navigate(holder.getFragment(), data)
            }
        }
    }
}
