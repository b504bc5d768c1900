/*
 * Shows a list of poker game tiles in a RecyclerView, with optional empty-state, load-more and
 * footer rows. The data comes from a ListProvider picked from the list key. bindList,
 * setSearchText and setFavoritesMode go through refreshData and resolveProvider to build a
 * provider, and requestItems then asks it for requestCount items. The provider's callbacks copy
 * the items into games under the mutex, diff them, notify the adapter and schedule a reload at the
 * earliest upcoming start time on App.sHandler. A tile click passes a two-second debounce, a
 * camera-then-microphone permission chain for video-chat tables and a login check. Opens waiting
 * on those steps are held in companion fields until their callback runs.
 */
package com.elmedor

import android.Manifest
import android.content.pm.PackageManager
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.elmedor.casinog.App
import com.elmedor.casinog.models.mosaic.Pattern
import com.elmedor.mf.CurrencyCodes
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfPreferences
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.components.MessageBoxFragment
import com.elmedor.mpbba.impl.utils.PermissionHelper
import com.elmedor.mppoker.GameItem
import com.elmedor.mppoker.ListProvider
import com.elmedor.mppoker.Lobby
import com.elmedor.mppoker.PKRPMFilter
import com.elmedor.mppoker.PKRTileListType
import com.elmedor.mppoker.Settings
import com.elmedor.mppoker.VectorString
import com.elmedor.mppoker.VectorUInt32
import com.elmedor.mpsrv.Configuration
import com.elmedor.mpsrv.Translation
import java.lang.ref.WeakReference
import java.math.BigInteger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The constructor's listKey, requestCount, layoutConfig and pattern only reach the fields through
 * bindList in init. selectionMode decides whether any provider is built at all.
 */
class LobbyListAdapter(
    listKey: String,
    requestCount: Int,
    layoutConfig: JsonObject,
    pattern: Pattern?,
    private var selectionMode: Boolean,
    val listener: Listener,
    private val tournamentId: BigInteger? = null,
    private val wizardRequest: Lobby.WizardRequestData? = null,
    private val vectorString: VectorString? = null,
    private val columnSpan: Int? = null,
    spanModel: JsonArray? = null,
    screenFragment: Fragment? = null,
    private val showEmptyState: Boolean = false,
    private val loadMoreEnabled: Boolean = false,
    private val hasFooter: Boolean = false,
    private val itemCallback: ((GameItem) -> Unit)? = null,
    private val retryAction: (() -> Unit)? = null,
) : RecyclerView.Adapter<LobbyHolder>() {
    /**
     * Guards provider between clearProvider and the items() copy.
     */
    private val mutex = Mutex()
    /**
     * Non-null only between resolveProvider and clearProvider. clearProvider deletes the provider
     * before dropping it, so no callback should use a reference to a cleared one.
     */
    @Volatile
    private var provider: ListProvider? = null
    /**
     * Replaced as a whole in onItemsReloaded and patched by index in onItemsUpdated. Row counts,
     * view types and click lookups all read it.
     */
    @Volatile
    private var games = mutableListOf<GameItem>()
    private var filter: ListProvider.Filter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Starts at 0 and is set by bindList from init. canLoadMore compares it with games.size.
     */
    private var requestCount: Int = 0
    private var layoutConfig: JsonObject? = null
    private var pattern: Pattern? = null

    /**
     * Maps an "itemType|style" name to a view type id. Ids are handed out from 1 upward in the
     * order names are first seen.
     */
    private val viewTypes = hashMapOf<String, Int>()
    /**
     * The name for view type id n sits at index n - 1, so onCreateViewHolder can turn an id back
     * into its type and style.
     */
    private val itemTypeNames = arrayListOf<String>()

    /**
     * The init call to bindList runs refreshData for any key other than this starting value.
     */
    private var listKey: String = "empty"
    private var category: String? = null
    private var filterText: String = ""
    /**
     * Set to false by bindList while the list's game is currently being played. advanceReloadTime
     * then never schedules a start-time reload.
     */
    private var hasStartTimes: Boolean = true
    /**
     * Same time base as Configuration.getServerTime(). 0 means no reload time yet, and it is reset
     * to 0 on every full reload.
     */
    private var nextReloadTime: Long = 0L
    private var lastOpenTime: Long = 0L
    /**
     * A single instance, so that removeCallbacks can cancel whatever reload is scheduled. It reads
     * the listKey field when it runs, not when it is built.
     */
    private val reloadRunnable = Runnable { reloadOnGameStart(listKey) }
    /**
     * Non-zero while a request to the provider is outstanding. reloadPending records that another
     * request was asked for in the meantime.
     */
    private var pendingRequestId: Long = 0L
    private var reloadPending: Boolean = false
    /**
     * Parsed once. The number is the span used for tile layout params, and the string gives a
     * per-position tile code that bindItem cycles through.
     */
    private val spanResult: Pair<Number, String> = SpanHelper.parseSpanModel(spanModel)
    private val span: Int = spanResult.first.toInt()
    private val spanModelTiles: String = spanResult.second
    /**
     * A weak reference, so the adapter does not keep the screen fragment alive. FooterHolder
     * receives null once the fragment has been collected.
     */
    private val screenFragmentRef: WeakReference<Fragment?> = WeakReference(screenFragment)
    private var listSpec = GameCategory.of(listKey)

    init {
        // Runs after every field initializer above, because it is declared after them. The listKey
        // field still holds "empty" at this point.
        bindList(listKey, requestCount, layoutConfig, pattern)
    }

    private fun reloadOnGameStart(listKey: String) {
        // The parameter is only used in this log line. requestItems works from the current fields.
        MfLogger.info(this, LogModule.LOBBIES, optionalModules = arrayOf(LogModule.POKER)) { "Game started reload callback $listKey" }

        requestItems()
    }

    /**
     * Keeps at most one request outstanding. A call made while one is pending only sets
     * reloadPending, and onItemsReloaded later posts a new requestItems. With no provider nothing
     * is sent and pendingRequestId stays 0.
     */
    private fun requestItems() {
        if (pendingRequestId != 0L) {
            reloadPending = true

            return
        }

        reloadPending = false

        provider?.let {
            val filter = this.filter

            pendingRequestId = if (filter != null) {
                it.requestItems(requestCount, filter)
            } else {
                it.requestItems(requestCount)
            }
        }
    }

    /**
     * Keeps what a table open needs, so it can finish after the permission dialogs or after login.
     */
    private class PendingOpen(val tableDesc: String?, val entry: TableSession, val listKey: GameCategory)

    private val itemListener = object : GameItemHolder.Callback {
        override fun onItemClicked(gameItem: GameItem) {
            provider?.let {
                val provider = it
                // Finds the clicked item again by identity and contents. NO_POSITION (-1) fails
                // the indices check below, so a click on an item that has since changed is
                // ignored.
                val pos = indexOfItem(gameItem)
                val curTime = System.currentTimeMillis()

                // Debounce of two seconds. With lastOpenTime 10000, a click at 11500 is ignored
                // and one at 12000 is accepted. Only accepted clicks move lastOpenTime.
                if (lastOpenTime + 2 * DateUtils.SECOND_IN_MILLIS <= curTime && pos in games.indices) {
                    lastOpenTime = curTime

                    val gameItem = games[pos]

                    // Confirms the provider still holds the same item at this index before opening
                    // it, unless the CHECK_ITEM_ON_OPEN flag is off.
                    if (pos.toLong() < provider.itemsCount && (provider.getGameItem(pos.toLong()).areItemsTheSame(gameItem) || FeatureFlag.CHECK_ITEM_ON_OPEN.off())) {
                        val entry =
                            TableSession(
                                0L,
                                gameItem,
                            )

                        val tableDesc = this@LobbyListAdapter.provider?.getTableDesc(pos.toLong())

                        // ensureCameraPermission returns true only for tables without video chat.
                        // Otherwise the open is parked and finished by
                        // onMicrophonePermissionResult.
                        if (ensureCameraPermission(gameItem)) {
                            openOrQueue(tableDesc, entry, listSpec)
                        } else {
                            pendingPermissionOpen = PendingOpen(tableDesc, entry, listSpec)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing if the mode is unchanged. Visible holders are updated here directly, because
     * onCreateViewHolder only applies the mode to new holders. Turning the mode on builds a
     * provider and requests items; turning it off deletes the provider unless refresh is false.
     */
    fun setFavoritesMode(isLobbyLanding: Boolean, refresh: Boolean = true) {
        if (selectionMode != isLobbyLanding) {
            selectionMode = isLobbyLanding

            recyclerView?.let {
                for (i in 0 until it.childCount) {
                    val holder = it.getChildViewHolder(it.getChildAt(i))
                    (holder as? LobbyHolder)?.setSelectionMode(isLobbyLanding)
                }
            }

            if (isLobbyLanding) {
                resolveProvider()
            } else if (refresh) {
                clearProvider()
            }
        }
    }

    /**
     * Layout config, pattern and count are always replaced, but data is reloaded only when the key
     * changes.
     */
    fun bindList(
        listKey: String,
        requestCount: Int,
        layoutConfig: JsonObject,
        pattern: Pattern?,
    ) {
        this.layoutConfig = layoutConfig
        this.pattern = pattern

        this.requestCount = requestCount

        if (listKey != this.listKey) {
            this.listKey = listKey

            refreshData()

            // substringAfter returns the whole key when it has no "poker-" prefix. For example,
            // "poker-cash" is checked as "cash".
            hasStartTimes = !PokerLobbyManager.isCurrentlyPlaying(listKey.substringAfter("poker-"))
        }
    }

    protected fun finalize() {
        clearProvider()
    }

    /**
     * Adds one row each for the empty state, load-more and footer when they apply. Ten games with
     * requestCount 10, load-more enabled and a footer give 12. No games with the empty state and a
     * footer give 2.
     */
    override fun getItemCount(): Int {
        var count = games.size

        if (showEmptyState && count == 0) {
            count++
        }

        if (canLoadMore() && games.size > 0) {
            count++
        }

        if (hasFooter) {
            count++
        }

        return count
    }

    override fun getItemId(pos: Int): Long {
        return if (isSpecialPosition(pos)) RecyclerView.NO_ID else super.getItemId(pos)
    }

    /**
     * Special rows are checked first, in empty, load-more, footer order. Every other position is
     * below games.size, so games[position] exists.
     */
    override fun getItemViewType(position: Int): Int {
        if (isEmptyPosition(position)) return EMPTY_VIEW_TYPE
        if (isLoadMorePosition(position)) return LOAD_MORE_VIEW_TYPE
        if (isFooterPosition(position)) return FOOTER_VIEW_TYPE

        val gameItem = games[position]

        // The pattern's aspect ratio for this position picks the style, and 3.0 is used when there
        // is no pattern.
        val spanModel = pattern?.getDimensions(position, itemCount)
        val ratio = spanModel?.aspectRatio ?: 3.0f

        val tileTypeKey = StyleResolver.styleFor(gameItem, ratio)

        val typeFromContext: String = if (!Assertions.allNonNull(arrayOf(tileTypeKey))) {
            "DefaultStyle"
        } else {
            val typeKey = tileTypeKey

            // A JSON object style is looked up by the game's type key, and a primitive is used as
            // the style name. Anything else falls back to "DefaultStyle".
            if (typeKey?.isJsonObject == true) {
                val styleKey = MfJson.optString(typeKey, TileTypes.gameTypeKey(gameItem.gameType))

                styleKey ?: "DefaultStyle"
            } else if (tileTypeKey?.isJsonPrimitive == true) {
                tileTypeKey.asString
            } else {
                "DefaultStyle"
            }
        }

        val typeName = "${TileTypes.itemTypeName(gameItem.type)}|$typeFromContext"

        var viewType = viewTypes[typeName]

        if (viewType == null) {
            // The first new name gets 1, the next 2, and a repeated name reuses its id.
            viewType = viewTypes.size + 1

            viewTypes[typeName] = viewType

            itemTypeNames.add(typeName)
        }

        return viewType
    }

    fun clearProvider() {
        // Blocks the caller until any items() copy has finished, so
        // the provider is never deleted while that loop still reads from it.
        runBlocking {
            mutex.withLock {
                provider?.let {
                    it.delete()

                    provider = null
                }
            }
        }

        // Also cancels any scheduled reload and clears pendingRequestId, so the next requestItems
        // is sent rather than queued.
        App.sHandler.removeCallbacks(reloadRunnable)
        pendingRequestId = 0L
    }

    fun getRequestCount(): Int {
        return requestCount
    }

    /**
     * With autoReload the list loads again and reloads at its games' starts; without it the
     * scheduled reload stops, as while the screen is paused.
     */
    fun reload(autoReload: Boolean) {
        if (autoReload) {
            requestItems()
        } else {
            App.sHandler.removeCallbacks(reloadRunnable)
        }
    }

    /**
     * Kept so setFavoritesMode can reach the visible holders and spanCount can read the grid's
     * span count.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: LobbyHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * The attach, detach and recycle events are passed straight to the holder.
     */
    override fun onViewAttachedToWindow(holder: LobbyHolder) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: LobbyHolder) {
        holder.onDetached()
    }

    override fun onViewRecycled(holder: LobbyHolder) {
        holder.onRecycled()
    }

    fun isSpecialPosition(pos: Int): Boolean {
        return isEmptyPosition(pos) || isLoadMorePosition(pos) || isFooterPosition(pos)
    }

    /**
     * Game rows also get layout params from the span model when columnSpan is set. Special rows
     * are bound with only their position.
     */
    fun bindItem(holder: LobbyHolder, position: Int) {
        if (holder is GameItemHolder) {
            holder.bind(games[position], itemListener)

            if (columnSpan != null) {
                // Cycles through the tile codes by position. With three codes, position 4 uses
                // index 1.
                val modelChar = spanModelTiles.getOrNull(position % spanModelTiles.length)
                holder.itemView.layoutParams = SpanHelper.layoutParamsFor(modelChar, columnSpan, span)
            }
        } else if (isSpecialPosition(position)) {
            holder.bindSpecial(position, null, 0)
        }
    }

    /**
     * Special view type ids get their own bindings and holders. Any other id is decoded through
     * itemTypeNames into the item type token and the style after the first '|'.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LobbyHolder {
        if (viewType == EMPTY_VIEW_TYPE) {
            val headerBinding = BannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderHolder(headerBinding, listKey, itemCallback, retryAction)
        } else if (viewType == LOAD_MORE_VIEW_TYPE) {
            val loadMoreBinding = LoadMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoadMoreHolder(loadMoreBinding, ::onLoadMoreButtonClick)
        } else if (viewType == FOOTER_VIEW_TYPE) {
            val footerBinding = FooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FooterHolder(footerBinding, screenFragmentRef.get())
        }

        val inflater = LayoutInflater.from(parent.context)
        val typeName = itemTypeNames[viewType - 1]
        val separator = typeName.indexOf('|')
        val typeToken = typeName.substring(0, separator)
        val styleKey = typeName.substring(separator + 1)

        // Layout config may give an aspectRatio; the default is 3.5.
        val aspectRatio = MfJson.optFloat(MfJson.orEmpty(layoutConfig).get("aspectRatio"), 3.5f)

        // For example, a parent width of 1080, two grid spans and a ratio of 3.5 give (1080 / 2 /
        // 3.5).toInt() = 154.
        val defaultHeight = (parent.width / spanCount() / aspectRatio).toInt()

        val view = inflater.inflate(LayoutIds.tileItem, parent, false)

        val holder = TileHolder(
            view,
            listKey,
            styleKey,
            typeToken,
            defaultHeight,
        )

        holder.setSelectionMode(selectionMode)

        return holder
    }

    private fun spanCount(): Int {
        val lm = recyclerView?.layoutManager
        // Any layout manager other than a GridLayoutManager, or none at all, counts as one span.
        return (lm as? GridLayoutManager)?.spanCount ?: 1
    }

    private fun indexOfItem(item: GameItem): Int {
        for ((i, elt) in games.withIndex()) {
            if (elt.areItemsTheSame(item) && elt.areContentsTheSame(item)) {
                return i
            }
        }

        return RecyclerView.NO_POSITION
    }

    /**
     * A full page suggests more items exist. With requestCount 20, 20 games show load-more and 17
     * games do not.
     */
    private fun canLoadMore(): Boolean {
        return loadMoreEnabled && requestCount == games.size
    }

    // The diff is skipped when the previous list was empty
    private fun items(skipDiff: Boolean): Pair<MutableList<GameItem>, DiffUtil.DiffResult?> {
        // Copies every provider item, blanking the currency of play-money items. onItemsReloaded
        // calls this under the mutex, so clearProvider cannot delete the provider mid-loop.
        val newItems = mutableListOf<GameItem>()

        provider?.let { provider ->
            for (i in 0L until provider.itemsCount) {
                val gameItem = provider.getGameItem(i)

                if (gameItem.isPlayMoney) {
                    gameItem.setCurrency("")
                }

                newItems += gameItem
            }
        }

        val result =
            if (!skipDiff) {
                DiffUtil.calculateDiff(GameItemHolder.GameDiffCallback(newItems, games))
            } else {
                null
            }

        return Pair(newItems, result)
    }

    private fun isEmptyPosition(pos: Int): Boolean {
        return showEmptyState && games.isEmpty() && pos == 0
    }

    private fun isFooterPosition(pos: Int): Boolean {
        // Reads itemCount, so the footer is always the last row after any empty or load-more row.
        return hasFooter && itemCount > 0 && pos == itemCount - 1
    }

    private fun isLoadMorePosition(pos: Int): Boolean {
        return games.isNotEmpty() && pos == games.size && canLoadMore()
    }

    private fun onLoadMoreButtonClick() {
        // Doubles the page each time, for example from 20 to 40 items.
        setRequestCount(games.size * 2)
    }

    /**
     * These setters store the new values and request again. If a request is already outstanding,
     * the new one is queued.
     */
    fun setRequestCount(newCount: Int) {
        this.requestCount = newCount

        requestItems()
    }

    fun setFilter(filter: ListProvider.Filter?) {
        this.filter = filter

        requestItems()
    }

    fun setFilterAndCount(filter: ListProvider.Filter?, newCount: Int) {
        requestCount = newCount

        this.filter = filter

        requestItems()
    }

    /**
     * Only a changed text rebuilds the provider, because the search provider is built with
     * filterText.
     */
    fun setSearchText(search: String) {
        if (filterText != search) {
            filterText = search

            refreshData()
        }
    }

    /**
     * After clearing, a new provider is built only in selection mode.
     */
    private fun refreshData() {
        clearProvider()

        if (selectionMode) {
            resolveProvider()
        }
    }

    /**
     * An existing provider is kept and only asked again. Otherwise the list spec is resolved, and
     * a known tile list, a named list or one of the satellites, search, wizard or private keys
     * picks the constructor. Satellites, wizard and private lists also need their constructor
     * arguments. Any case left over is logged and leaves provider null, so requestItems sends
     * nothing.
     */
    private fun resolveProvider() {
        if (provider == null) {
            listSpec = GameCategory.of(listKey)
            val info = ListTypeResolver.resolve(listSpec)
            if (info != null) {
                category = info.category()

                if (info.isTileList()) {
                    val pkrTileListType = TileTypes.tileListType(info.listName())

                    if (pkrTileListType != PKRTileListType.PKRL_Unknown) {
                        provider =
                            TileListProvider(pkrTileListType, listSpec.isPlus(), PKRPMFilter.PKRPMF_Default)
                    } else {
                        MfLogger.recInfo(
                            this,
                            LogModule.POKER,
                        ) { "Poker list type for  $listKey is unknown" }
                    }
                } else {
                    provider = TileListProvider(info.listName(), listSpec.isPlus(), listSpec.pmFilter())
                }
            } else {
                if (CategoryChecker.isSatellites(listKey) && tournamentId != null) {
                    provider =
                        TileListProvider(
                            PKRTileListType.PKRL_TournamentSatellites,
                            tournamentId,
                        )
                } else if (CategoryChecker.isSearch(listKey)) {
                    provider = TileListProvider(filterText)
                } else if (CategoryChecker.isWizard(listKey) && wizardRequest != null) {
                    provider = TileListProvider(wizardRequest)
                } else if (CategoryChecker.isPrivate(listKey) && vectorString != null) {
                    provider = TileListProvider(vectorString)
                } else {
                    MfLogger.recInfo(
                        this,
                        LogModule.POKER,
                    ) { "List provider is unknown for  $listKey" }
                }
            }
        }

        requestItems()
    }

    /**
     * An inner class, so its callbacks can reach the adapter's fields. Each constructor passes its
     * arguments straight to the matching ListProvider constructor.
     */
    inner class TileListProvider : ListProvider {
        constructor(brandName: String, isPlus: Boolean, filter: PKRPMFilter) : super(
            brandName,
            isPlus,
            filter,
        )

        constructor(listType: PKRTileListType, isPlus: Boolean, filter: PKRPMFilter) : super(
            listType,
            isPlus,
            filter,
        )

        constructor(listType: PKRTileListType, tournamentId: BigInteger) : super(
            listType,
            tournamentId,
        )

        constructor(category: String) : super(category)

        constructor(filter: Lobby.WizardRequestData) : super(filter)

        constructor(categories: VectorString) : super(categories)

        override fun onItemsReloaded(
            requestId: Long,
            itemListInfo: ListProvider.ItemListInfo,
        ) {
            MfLogger.info(this, LogModule.LOBBIES, optionalModules = arrayOf(LogModule.POKER)) { "Items reloaded for $listKey" }

            super.onItemsReloaded(requestId, itemListInfo)

            // The category update is sent before the list swap. It uses the provider's buy-in
            // currency, or the USD code when there is none.
            listener.onCategoryUpdated(
                category,
                listSpec,
                itemListInfo,
                provider?.buyInCurrency ?: CurrencyCodes.USD.toString(),
            )

            // The copy and diff run on the main thread under the mutex, as do the list swap, the
            // notify calls and the reload scheduling.
            MainScope().launch {
                // Going from empty skips the diff, and the later null result then triggers
                // notifyDataSetChanged.
                val wasEmpty = games.isEmpty()

                val itemsDiff =
                    mutex.withLock {
                        items(wasEmpty)
                    }

                games = itemsDiff.first

                if (games.isNotEmpty()) {
                    listener.onGamesUpdated(games)
                }

                // Any old schedule and request state is dropped before the new items set the next
                // reload time, and pendingRequestId is cleared so the next request can go out.
                App.sHandler.removeCallbacks(reloadRunnable)

                nextReloadTime = 0

                pendingRequestId = 0L

                // A null provider means it was cleared during the copy, so the rows are only
                // refreshed in full.
                if (provider != null) {
                    var scheduleReload = false

                    // Every game is visited, so nextReloadTime ends at the earliest qualifying
                    // start.
                    for (game in games) {
                        if (advanceReloadTime(game)) {
                            scheduleReload = true
                        }
                    }

                    if (scheduleReload) {
                        this@LobbyListAdapter.scheduleReload()
                    }

                    itemsDiff.second?.dispatchUpdatesTo(this@LobbyListAdapter)

                    if (itemsDiff.second == null) {
                        notifyDataSetChanged()
                    }

                    // Sends the request that was queued while this one was outstanding.
                    if (reloadPending) {
                        App.sHandler.post {
                            requestItems()
                        }
                    }
                } else {
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Item ids are used directly as row indices, and ids at or past games.size are skipped.
         * Play-money currency is blanked here just as in items().
         */
        override fun onItemsUpdated(itemIds: VectorUInt32) {
            super.onItemsUpdated(itemIds)

            provider?.let { provider ->
                var scheduleReload = false

                for (itemId in itemIds) {
                    val newItem = provider.getGameItem(itemId)

                    if (newItem.isPlayMoney) {
                        newItem.setCurrency("")
                    }

                    if (advanceReloadTime(newItem)) {
                        scheduleReload = true
                    }

                    val index = itemId.toInt()

                    if (index < games.size) {
                        games[index] = newItem

                        notifyItemChanged(index)
                    }
                }

                if (scheduleReload) {
                    this@LobbyListAdapter.scheduleReload()
                }
            }
        }
    }

    private fun scheduleReload() {
        // The interval is multiplied by 1000 below for postDelayed's milliseconds, with a
        // 10-second margin. Next time 5000 and server time 4970 give a 40,000 ms delay, and a
        // start 4 seconds past gives 6,000 ms.
        val nextInterval = nextReloadTime - Configuration.getServerTime()

        MfLogger.info(this, LogModule.LOBBIES, optionalModules = arrayOf(LogModule.POKER)) { "Next interval $nextInterval for $listKey" }

        App.sHandler.removeCallbacks(reloadRunnable)

        App.sHandler.postDelayed(reloadRunnable, 1000 * (nextInterval + 10))
    }

    /**
     * Keeps nextReloadTime at the earliest positive max(startTime, lateRegEnds) seen that is not
     * yet more than 10 seconds past, where 0
     * means none yet. Returns true only when it moved earlier.
     */
    private fun advanceReloadTime(item: GameItem): Boolean {
        if (hasStartTimes) {
            val startTime = Math.max(item.startTime, item.lateRegEnds)

            if (startTime > 0 && startTime + 10 > Configuration.getServerTime() && (nextReloadTime > startTime || nextReloadTime == 0L)) {
                nextReloadTime = startTime

                return true
            }
        }

        return false
    }

    /**
     * onCategoryUpdated runs on every reload. onGamesUpdated runs only when the new list is not
     * empty.
     */
    interface Listener {
        fun onCategoryUpdated(
            category: String?,
            spec: GameCategory,
            info: ListProvider.ItemListInfo,
            currency: String,
        )

        fun onGamesUpdated(items: List<GameItem>)
    }

    /**
     * Video-chat tables always return false, and both branches end in cameraPermissionResult.
     * Posting the granted case defers the callback until after the caller has stored
     * pendingPermissionOpen.
     */
    private fun ensureCameraPermission(item: GameItem) =
        if (item.hasVideoChat) {
            if (ContextColorHelper.checkSelfPermission(App.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionOrTutorial(Manifest.permission.CAMERA, 100, cameraPermissionResult, "TXTMOB_For_video_chat_tables_and_docu_ELL")
            } else {
                App.sHandler.post {
                    cameraPermissionResult.onPermissionResult(true)
                }
            }

            false
        } else {
            true
        }

    /**
     * The special view type ids sit apart from the game ids, which count up from 1. The pending
     * opens live here, one slot each, so a newer open replaces an older one.
     */
    companion object {
        private const val EMPTY_VIEW_TYPE = 1002
        private const val LOAD_MORE_VIEW_TYPE = 1003
        private const val FOOTER_VIEW_TYPE = 1004

        private var pendingPermissionOpen: PendingOpen? = null
        private var pendingLoginOpen: PendingOpen? = null
        private val cameraPermissionResult = PermissionHelper.PermissionResult { granted -> onCameraPermissionResult(granted) }
        private val microphonePermissionResult = PermissionHelper.PermissionResult { granted -> onMicrophonePermissionResult(granted) }

        /**
         * Records the camera answer and asks for the microphone whether or not the camera was
         * granted.
         */
        private fun onCameraPermissionResult(granted: Boolean) {
            Settings.setCameraPermission(granted)

            if (ContextColorHelper.checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionOrTutorial(
                    Manifest.permission.RECORD_AUDIO,
                    101,
                    microphonePermissionResult,
                    "TXTMOB_For_video_chat_tablesX_the_app_ELL",
                )
            } else {
                microphonePermissionResult.onPermissionResult(true)
            }
        }

        /**
         * Records the answer and then opens the parked table, whatever the answers were.
         */
        private fun onMicrophonePermissionResult(granted: Boolean) {
            Settings.setMicrophonePermission(granted)

            pendingPermissionOpen?.let {
                openOrQueue(it.tableDesc, it.entry, it.listKey)

                pendingPermissionOpen = null
            }
        }

        /**
         * Opens at once when logged in, and otherwise defers the open until login.
         */
        private fun openOrQueue(tableDesc: String?, entry: TableSession, listKey: GameCategory) {
            if (MfRAMService.getInstance().isLoggedIn) {
                openGame(tableDesc, entry, listKey)
            } else {
                queueOpenAfterLogin(tableDesc, entry, listKey)
            }
        }

        /**
         * Only a non-null table description is opened and stored with its session.
         */
        private fun openGame(
            tableDesc: String?,
            entry: TableSession,
            listKey: GameCategory,
        ) {
            runAfterCheck(entry.isLocalGame(), listKey) {
                if (tableDesc != null) {
                    PokerLobbyManager.putItem(entry, Lobby.openGame(tableDesc))
                }
            }
        }

        /**
         * Goes ahead only for the "currentlyplaying_all" category or when findGuard returns 0, and
         * otherwise shows that guard. Local games are checked at once. Other games first wait for
         * the DeferredAction result, and a failure is passed to its handleFailure.
         */
        fun runAfterCheck(
            isLocalGame: Boolean,
            listKey: GameCategory,
            function: () -> Unit,
        ) {
            val guardId = GuardChecker.findGuard("", 1)

            val categoryId = listKey.categoryId()

            if ("currentlyplaying_all" == categoryId || guardId == 0) {
                if (isLocalGame) {
                    if (PokerLobbyManager.checkCanOpenGame(isLocalGame)) {
                        function()
                    }
                } else {
                    val deferredAction = DeferredAction()

                    deferredAction.start { ok ->
                        if (ok) {
                            if (PokerLobbyManager.checkCanOpenGame(isLocalGame)) {
                                function()
                            }
                        } else {
                            deferredAction.handleFailure()
                        }
                    }
                }
            } else {
                GuardChecker.showGuard(guardId)
            }
        }

        /**
         * With the OPEN_GAME_AFTER_LOGIN flag off, the click is dropped. Otherwise the open waits
         * in pendingLoginOpen until the login callback runs.
         */
        private fun queueOpenAfterLogin(tableDesc: String?, entry: TableSession, listKey: GameCategory) {
            if (FeatureFlag.OPEN_GAME_AFTER_LOGIN.on()) {
                pendingLoginOpen = PendingOpen(tableDesc, entry, listKey)

                LoginFlow.requestLogin({
                    pendingLoginOpen?.let {
                        openGame(it.tableDesc, it.entry, it.listKey)

                        pendingLoginOpen = null
                    }
                })
            }
        }

        /**
         * With a tutorial key, the request goes straight out only when the permission is missing
         * and the tutorial preference is already set. Otherwise the preference is set and the
         * tutorial alert is shown, whose Continue button makes the request. The recursive calls
         * pass no tutorial and so reach PermissionHelper.
         */
        private fun requestPermissionOrTutorial(
            permission: String,
            requestCode: Int,
            result: PermissionHelper.PermissionResult,
            tutorial: String? = null,
        ) {
            if (tutorial != null) {
                FragmentNavigator.runOnActivity(object : Navigator.TaskActivityRunnable() {
                    override fun run() {
                        val activity = getActivity()
                        if (activity != null) {
                            val prefKey = "mfprefs_permission_tutorial_$permission"

                            if (!PermissionUtils.hasPermission(activity, permission) && MfPreferences.getInstance().getBoolean(prefKey)) {
                                requestPermissionOrTutorial(permission, requestCode, result)
                            } else {
                                MfPreferences.getInstance().putBoolean(prefKey, true)

                                val buttons = arrayListOf<MessageBoxFragment.AlertScreenButton>()
                                buttons.add(
                                    MessageBoxFragment.AlertScreenButton(
                                        Translation.translate("TXTCLI_Continue"),
                                        "continue",
                                    ) { requestPermissionOrTutorial(permission, requestCode, result) },
                                )

                                Toaster.showAlert(Translation.translate(tutorial), null, true, null, buttons)
                            }
                        }
                    }
                })
            } else {
                PermissionHelper.requestPermission(permission, requestCode, result)
            }
        }
    }
}
