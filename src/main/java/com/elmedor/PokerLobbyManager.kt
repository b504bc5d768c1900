/*
 * Keeps the poker lobby state for the app in one object and passes engine callbacks on to
 * registered observers. startLobby starts the engine and builds the lobby, list, game, table,
 * login and settings listeners. Their callbacks log, update the shared state here (buy-in
 * provider, tournament tickets, open-table flags, filter readiness) and then call notify;
 * stopLobby releases them again. Each list key has its own filter in an in-memory map, stored in
 * preferences under "filter-<key>", changed by applyFilterChange and pushed to that key's
 * FilterSubscribers through requestFilterItems. The buy-in provider, the current item and the
 * cached buy-in info form one flow: startBuyIn begins it and reset clears it.
 */
package com.elmedor

import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.MfAsyncRequestHandler
import com.elmedor.casinog.fragments.MfLobbyMainFragment
import com.elmedor.casinog.models.TournamentTicket
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mf.MfPreferences
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfScreenNames
import com.elmedor.mf.MfTableServiceDelegate
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mf.poker.MfPokerSettingsDelegate
import com.elmedor.mpbba.api.PlatformApplication
import com.elmedor.mpcocos.CocosDirector
import com.elmedor.mppoker.BuyInProvider
import com.elmedor.mppoker.Engine
import com.elmedor.mppoker.GameManager
import com.elmedor.mppoker.ListProvider
import com.elmedor.mppoker.Lobby
import com.elmedor.mppoker.NGFilterTypes
import com.elmedor.mppoker.NGTableNumTypes
import com.elmedor.mppoker.NGTournSpeedTypes
import com.elmedor.mppoker.NGTournVariantTypes
import com.elmedor.mppoker.PKRGameType
import com.elmedor.mppoker.PKRPMFilter
import com.elmedor.mppoker.PKRSideGameStatusType
import com.elmedor.mppoker.PKRSideGameType
import com.elmedor.mppoker.PKRTableBuyInType
import com.elmedor.mppoker.PKRTileListType
import com.elmedor.mppoker.PKRWizardType
import com.elmedor.mppoker.ProgressivePlusProvider
import com.elmedor.mppoker.VectorGameManagerCard
import com.elmedor.mppoker.VectorGameType
import com.elmedor.mppoker.VectorLobbyListInfo
import com.elmedor.mppoker.VectorTournSpeedTypes
import com.elmedor.mppoker.VectorTournamentTicketInfo
import com.elmedor.mppoker.VectorUInt16
import com.elmedor.mppoker.VectorWizardTableNumTypes
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Configuration
import com.elmedor.mpsrv.PYRLimitedLoginMode
import com.elmedor.mpsrv.Regulator
import java.math.BigInteger

/**
 * A process-wide singleton. Every notify(...) call in this object is the one inherited from
 * MfObservable, which is parameterised on MfPokerDelegate, so the notification objects built here
 * go through that base class.
 */
object PokerLobbyManager : MfObservable<MfPokerDelegate>() {
    /**
     * An opaque list that is only stored and returned through setLobbyItems and getLobbyItems.
     * reset sets it back to null.
     */
    private var lobbyItems: List<*>? = null
    /**
     * The table session a screen is working on. setCurrentItem and onOpenTournament set it, and
     * getOrCreateCurrentItem creates it lazily from the buy-in provider. reset clears it.
     */
    private var currentItem: TableSession? = null
    /**
     * A holder built lazily from buyInProvider.info by getBuyInInfo and kept until reset or
     * setBuyInInfo. startBuyIn does not clear it, so a holder built for an earlier provider stays
     * cached across a provider change.
     */
    private var buyInInfo: TournamentInfoHolder? = null
    /**
     * Points at one entry of filters, not at a copy. loadRanges and resetFilter set it;
     * clearRanges and removeFilter null it.
     */
    private var currentFilter: ListProvider.Filter? = null
    /**
     * The ranges the server offers for the list last passed to loadRanges, read from
     * itemListInfos. Case 10 of applyFilterChange edits the filter only while this is non-null.
     */
    private var availableRanges: ListProvider.Filter? = null
    /**
     * At most one provider lives at a time. startBuyIn deletes the old one before it creates the
     * next, and reset deletes it and sets the field to null.
     */
    private var buyInProvider: BuyInProvider? = null
    /**
     * Cleared whenever a new buy-in starts and on reset. Otherwise it changes only through
     * setLastError.
     */
    private var lastError: com.elmedor.mppoker.Error? = null
    /**
     * Set from the currently-playing list provider after each reload (true only when its
     * totalCount is above zero) and set false on logout.
     */
    private var filterReady = false
    /**
     * Tracks whether the engine reported at least one open current table. onGameClosed and logout
     * set it false.
     */
    private var tablesOpen = false
    /**
     * A one-shot flag. Login sets it, and requestOpenTables consumes it, so only one
     * open-current-tables request follows each login.
     */
    private var pendingOpenTables = false

    /**
     * The listener and delegate fields from here down to itemListProvider are created together in
     * startLobby and released and nulled together in stopLobby.
     */
    private var lobbyListener: Lobby.Listener? = null
    private var gameListener: GameManager.Listener? = null
    private var tableDelegate: MfTableServiceDelegate? = null
    private var loginDelegate: EndpointListener? = null
    private var settingsDelegate: MfPokerSettingsDelegate? = null
    private var itemListProvider: ListProvider? = null
    /**
     * True between startLobby and stopLobby. startLobby reads it to tear down an earlier start
     * before building new listeners.
     */
    private var started = false

    /**
     * Created lazily by getProgressivePlus and released only by destroyProgressivePlus, which
     * stopLobby calls.
     */
    private var progressivePlusProvider: ProgressivePlusProvider? = null
    /**
     * The list keys of the recently-played lists. Together with the next three sets they make up
     * allTableKeys.
     */
    private val recentlyPlayedKeys = SetUtils.fromArray(
        "recentlyplayed_all", "recentlyplayed_cash", "recentlyplayed_sng", "recentlyplayed_mtt"
    )
    /**
     * Also used directly by isCurrentlyPlaying to classify a list key.
     */
    private val currentlyPlayingKeys = SetUtils.fromArray(
        "currentlyplaying_all", "currentlyplaying_cash", "currentlyplaying_sng", "currentlyplaying_mtt"
    )
    /**
     * Also used directly by isHomeGame to classify a list key.
     */
    private val homeGameKeys = SetUtils.fromArray(
        "homegames_all", "homegames_cash", "homegames_mtt"
    )
    private val ticketKeys = SetUtils.fromArray(
        "allgamesfortickets", "pppentries"
    )
    /**
     * The union of the four key sets, built through a LinkedHashSet so iteration follows the order
     * they are added in and any repeated key is kept once. removeTablesInAllKeys checks lobby list
     * keys against this set.
     */
    private val allTableKeys =
    CollectionUtils.toSet(
        LinkedHashSet<String>().apply {
            addAll(recentlyPlayedKeys)
            addAll(currentlyPlayingKeys)
            addAll(homeGameKeys)
            addAll(ticketKeys)
        }
    )

    /**
     * Maps a list key to the subscribers showing that list. An entry is created by
     * addFilterSubscriber and is not removed when its set becomes empty.
     */
    private val filterSubscribers = mutableMapOf<String, MutableSet<FilterSubscriber>?>()
    /**
     * Table sessions keyed by game category. removeTablesInAllKeys prunes them on login, logout
     * and a play-money lobby switch.
     */
    private val tablesByKey = mutableMapOf<GameCategory, TableSession>()
    /**
     * Per-list item info filled by putItemListInfo. loadRanges reads availableRanges from it, and
     * removeFilter drops the key.
     */
    private val itemListInfos = mutableMapOf<String, ListProvider.ItemListInfo?>()

    /**
     * One filter per list key. Entries come from ensureFilter, resetFilter or ensureFilterLoaded,
     * and removeFilter deletes them.
     */
    private val filters = mutableMapOf<String, ListProvider.Filter?>()
    /**
     * Table sessions by table id. putItem keeps the first session stored for an id, and id 0 is
     * never stored or looked up.
     */
    private val itemsById = mutableMapOf<Long, TableSession?>()
    /**
     * The negated tournament variants collected for each key by case 6 of applyFilterChange. The
     * key is dropped whenever its filter is recreated or removed, so a fresh filter never inherits
     * old negations.
     */
    private val negateTournVariants = mutableMapOf<String, ArrayList<NGTournVariantTypes>?>()
    /**
     * Backing list for the tournamentTickets getter below. setTournamentTickets replaces it, and
     * the getter prunes it in place.
     */
    private var storedTournamentTickets: List<TournamentTicket> = CollectionUtils.emptyList()

    // Drops expired tickets and keeps the stored list in sync when any were removed.
    @JvmStatic
    val tournamentTickets: List<TournamentTicket>
        get() {
            // The comparison is strict. With server time 1000, tickets expiring at 900, 1000 and
            // 1100 leave only the 1100 one. This pruning does not update TournamentTicketStore;
            // only setTournamentTickets writes there.
            val validTickets = storedTournamentTickets
                .filter { it.expireAt > Configuration.getServerTime() }
            // The list is reassigned only when something was dropped, so an unchanged list keeps
            // its identity.
            if (validTickets.size != storedTournamentTickets.size) {
                storedTournamentTickets = validTickets
            }
            return storedTournamentTickets
        }

    /**
     * Creates a default filter for key only when none is in memory: minimum players 0 and empty
     * fields ignored. It then persists that filter. An existing filter is left as it is. This
     * method does not read preferences; ensureFilterLoaded does that.
     */
    @JvmStatic
    fun ensureFilter(key: String) {
        if (filters[key] == null) {
            val filter = ListProvider.Filter().apply {
                setMinNumberOfPlayers(0)
                setIgnoreEmptyFields(true)
            }
            filters[key] = filter
            // A newly created filter must not pick up negated variants kept for an earlier filter
            // under the same key.
            negateTournVariants.remove(key)
            saveFilter(key, filter)
        }
    }

    /**
     * True as soon as any of the eight option lists below is non-empty. A missing filter, a buy-in
     * range or a minimum player count on its own gives false.
     */
    @JvmStatic
    fun hasFilterCriteria(key: String): Boolean {
        if (filters[key]?.gameSpeeds?.isNotEmpty() == true) {
            return true
        }
        if (filters[key]?.maxTableSizeTypes?.isNotEmpty() == true) {
            return true
        }
        if (filters[key]?.gameTypes?.isNotEmpty() == true) {
            return true
        }
        if (filters[key]?.tournVariantTypes?.isNotEmpty() == true) {
            return true
        }
        if (filters[key]?.tableVariantTypes?.isNotEmpty() == true) {
            return true
        }
        if (filters[key]?.gameCategoryTypes?.isNotEmpty() == true) {
            return true
        }
        if (filters[key]?.tableHasAnteTypes?.isNotEmpty() == true) {
            return true
        }
        if (filters[key]?.tableHasCapTypes?.isNotEmpty() == true) {
            return true
        }
        return false
    }

    /**
     * Runs a chain of gates in which each check runs only while all earlier ones have passed, so
     * at most one blocking action or message happens per call. Returns true only when every gate
     * passes. canPlayMoney tells the play-money-only gate whether the game being opened allows
     * play money.
     */
    @JvmStatic
    fun checkCanOpenGame(canPlayMoney: Boolean): Boolean {
        var canOpenGame = true
        // An active migration wins over every other check. The migration flow is started and the
        // game is refused.
        if (MfRAMService.getInstance().isMigrationActive) {
            MfAppStateContext.getInstance().startMigration()
            canOpenGame = false
        }
        if (canOpenGame) {
            // A pending automatic logout refuses the game without showing anything from here.
            if (AutoLogoutPolicy.isPending()) {
                canOpenGame = false
            }
        }
        if (canOpenGame) {
            // Example: a play-money-only account with canPlayMoney false gets the message and
            // false. With canPlayMoney true it falls through to the email check.
            if (MfRAMService.getInstance().isPlayMoneyOnly && !canPlayMoney) {
                Navigator2.showPlayMoneyOnlyMessage(null)
                canOpenGame = false
            } else if (!MfRAMService.getInstance().isEmailVerified) {
                // An unverified email opens the "sn.verify-email" screen in ADAPT presentation
                // mode instead of the game.
                Navigator2.getInstance().navigate(
                    null,
                    ScreenActionHandler.createScreenActionWithMode(
                        "sn.verify-email",
                        MfScreenNames.MfPresentationMode.ADAPT
                    )
                )
                canOpenGame = false
            }
        }

        if (canOpenGame) {
            if (MfRAMService.getInstance().isPlayerBlackListed) {
                Navigator2.showBlacklistedMessage(null)
                canOpenGame = false
            }
        }

        if (canOpenGame) {
            if (MfRAMService.getInstance().isPlayerBannedByRegulator) {
                // A regulator ban blocks the game only when showRegulatorBanMessage returns true.
                // Otherwise the chain goes on.
                if (Navigator2.showRegulatorBanMessage()) {
                    canOpenGame = false
                }
            }
        }

        if (canOpenGame) {
            // This last gate runs only while the named feature flag is enabled, and it blocks only
            // when the regulator check returns true.
            if (FeatureFlags.isEnabled("withCheckAccountValidationMessageOnOpenPokerGame")) {
                if (Regulator.checkAccountValidationMessageOnOpenGame()) {
                    canOpenGame = false
                }
            }
        }

        return canOpenGame
    }

    /**
     * Reads the filter saved by saveFilter under "filter-<key>". A missing or empty string gives
     * null. Otherwise a new filter is parsed from the string and set to ignore empty fields; its
     * other settings are whatever fromString restores.
     */
    private fun loadFilter(key: String): ListProvider.Filter? {
        var filter: ListProvider.Filter? = null
        MfPreferences.getInstance().getString("filter-$key")?.let { prefValue ->
            if (prefValue.isNotEmpty()) {
                filter = ListProvider.Filter().apply {
                    fromString(prefValue)
                    setIgnoreEmptyFields(true)
                }
            }
        }
        return filter
    }

    /**
     * Only wraps its arguments in a notification for observers. It does not change any filter;
     * applyFilterChange does that.
     */
    @JvmStatic
    fun notifyFilterChanged(
        filterButtonId: Int,
        filterValues: List<String>,
        negateFilterValues: List<String>,
        isActive: Boolean
    ) {
        notify(FilterButtonCheckedNotification(
            filterButtonId,
            filterValues,
            negateFilterValues,
            isActive
        ))
    }

    /**
     * Takes the registry's lobbies, keeps those whose listKey belongs to allTableKeys, and removes
     * from tablesByKey the category made by GameCategory.fromKey from each kept lobby's map key.
     * associate copies the entries into a new map before filtering.
     */
    private fun removeTablesInAllKeys() {
        LobbyTableRegistry.getLobbies().entries.associate { it.key to it.value }.filter { table ->
            allTableKeys.contains(table.value.listKey)
        }.entries.forEach { entry ->
            tablesByKey.remove(GameCategory.fromKey(entry.key))
        }
    }

    /**
     * Throws away every option of key's filter except its buy-in range. Example: a filter with
     * minBuyIn 100, maxBuyIn 500 and some game types becomes a fresh default filter with minBuyIn
     * 100 and maxBuyIn 500. The bounds are restored only when a filter existed for key beforehand.
     */
    @JvmStatic
    fun resetFilter(key: String) {
        // The bounds are read before the old filter is deleted, because they cannot be read from
        // it afterwards.
        val minBuyIn = filters[key]?.minBuyIn
        val maxBuyIn = filters[key]?.maxBuyIn
        filters[key]?.also { filter ->
            filter.delete()
        }
        // The entry must be gone before ensureFilter runs, or it would see the old filter and
        // create nothing.
        filters.remove(key)
        // ensureFilter builds and saves the default filter and clears key's negated variants. The
        // save below then stores it again, this time with the restored range.
        ensureFilter(key)
        if (minBuyIn != null && maxBuyIn != null) {
            filters[key]?.also { filter ->
                filter.setMinBuyIn(minBuyIn)
                filter.setMaxBuyIn(maxBuyIn)
            }
        }
        // The reset filter also becomes the current filter, whichever key was current before.
        currentFilter = filters[key]
        saveFilter(key, currentFilter)
    }

    /**
     * Writes the filter's string form under "filter-<key>". A null filter writes nothing, so any
     * older stored string stays in place.
     */
    private fun saveFilter(key: String, filter: ListProvider.Filter?) {
        val filterKey = "filter-$key"
        val filterValue = filter?.toString()
        if (filterValue != null) {
            MfPreferences.getInstance().putString(filterKey, filterValue)
        }
    }

    /**
     * loadRanges later reads availableRanges from the info stored here. A null info makes those
     * ranges null.
     */
    @JvmStatic
    fun putItemListInfo(key: String, info: ListProvider.ItemListInfo?) {
        itemListInfos[key] = info
    }

    /**
     * Does nothing when key has no filter, even with force. Otherwise it saves both bounds, and
     * force also makes that key's subscribers fetch items again.
     */
    @JvmStatic
    fun setBuyInRange(key: String, min: Long, max: Long, force: Boolean) {
        filters[key]?.also { filter ->
            filter.setMinBuyIn(min)
            filter.setMaxBuyIn(max)
            saveFilter(key, filter)
            if (force) {
                requestFilterItems(key)
            }
        }
    }

    @JvmStatic
    fun getCurrentItem(): TableSession? {
        return currentItem
    }

    /**
     * Both values come from the same key. A key without item info gives null ranges while
     * currentFilter is still set.
     */
    @JvmStatic
    fun loadRanges(key: String) {
        availableRanges = itemListInfos[key]?.availableRanges
        currentFilter = filters[key]
    }

    @JvmStatic
    fun clearRanges() {
        availableRanges = null
        currentFilter = null
    }

    @JvmStatic
    fun getAvailableRanges(): ListProvider.Filter? {
        return availableRanges
    }

    @JvmStatic
    fun setCurrentItem(item: TableSession?) {
        currentItem = item
    }

    @JvmStatic
    fun setBuyInInfo(info: TournamentInfoHolder?) {
        buyInInfo = info
    }

    @JvmStatic
    fun getCurrentFilter(): ListProvider.Filter? {
        return currentFilter
    }

    /**
     * Builds the session lazily from the buy-in provider's game item, with table id 0L. putItem
     * and getItemById treat that id as no id. Without a provider, and with no item set, it returns
     * null.
     */
    @JvmStatic
    fun getOrCreateCurrentItem(): TableSession? {
        if (currentItem == null && buyInProvider != null) {
            currentItem = TableSession(0L, buyInProvider!!.gameItem, buyInProvider)
        }
        return currentItem
    }

    /**
     * Keeps the local list and TournamentTicketStore in step. Logout passes an empty list here.
     */
    @JvmStatic
    fun setTournamentTickets(tickets: List<TournamentTicket>) {
        storedTournamentTickets = tickets
        TournamentTicketStore.tickets = tickets
    }

    /**
     * Asserts that the license supports poker and tears down any earlier start. It then
     * initialises Cocos with the application context, starts the engine and builds every listener.
     * stopLobby reverses this.
     */
    @JvmStatic
    fun startLobby(qc: AppConfig) {
        Assertions.check(
            qc.supportsPoker(),
            "The poker data layer shouldn't be started for this license on this app."
        )
        // A second start (a second engine start in the process) replaces the first's listeners.
        if (started) stopLobby()
        // Cocos is initialised before Engine.start.
        CocosDirector.init(PlatformApplication.getInstance().applicationContext)
        Engine.start()
        this.started = true
        this.lobbyListener = object : Lobby.Listener() {
            override fun onBrandedLobbiesUpdated(tileListType: Long, info: VectorLobbyListInfo?) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, BrandedLobbiesLogMessage(tileListType, info))
                // A null info is still logged, but then leaves the registry alone and notifies no
                // one.
                if (info != null) {
                    LobbyTableRegistry.updateLobbies(info)
                    PokerLobbyManager.notify(BrandedLobbiesNotification(tileListType, info))
                }
            }
            override fun onCurrentGamesUpdated() {
                // This requests tables only when a login has set pendingOpenTables; all other
                // updates are ignored by requestOpenTables.
                PokerLobbyManager.requestOpenTables()
            }
            override fun onCurrentTablesOpened(limitedLoginMode: Long, openCount: Long, openOverAllCount: Long) {
                // The flag changes only in normal login mode or when the lobby service allows
                // tables in limited login; otherwise it keeps its value. Example: openCount 0 sets
                // false, and openCount 2 sets true.
                if (Authentication.getLimitedLoginMode() == PYRLimitedLoginMode.PYRLLM_Normal || MfLobbyService.getInstance().allowsTablesInLimitedLogin()) {
                    PokerLobbyManager.setTablesOpen(1 <= openCount)
                }
            }
            override fun onFailureTableConnection(error: com.elmedor.mppoker.Error) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, TableConnectionFailureLogMessage(error))
                PokerLobbyManager.notify(TableConnectionFailureNotification(error))
            }
            override fun onMainLobbyAvailability() {
                PokerLobbyManager.notify(MainLobbyAvailabilityNotification())
            }
            override fun onOpenApplicationURL(s: String) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, OpenApplicationUrlLogMessage(s))
                PokerLobbyManager.notify(OpenApplicationUrlNotification(s))
            }
            override fun onOpenBrandedLobby(type: Long, data: Lobby.BrandedLobbyData) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, OpenBrandedLobbyLogMessage(type, data))
                PokerLobbyManager.notify(OpenBrandedLobbyNotification(type, data))
            }
            override fun onOpenTable(tableId: Long, category: String) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, OpenTableLogMessage(tableId, category))
                PokerLobbyManager.notify(OpenTableNotification(tableId, category))
            }
            // The buy-in provider is replaced before observers are notified, so they see the
            // provider for this category. The buy-in, like a tournament's page, shows over
            // whichever screen opened the game.
            override fun onOpenTableBuyIn(type: Long, category: String) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, OpenTableBuyInLogMessage(type, category))
                PokerLobbyManager.startBuyIn(category)
                PokerLobbyManager.notify(OpenTableBuyInNotification(type, category))
                Navigator2.presentBuyIn(category, null)
            }
            // Starts a buy-in for the key, notifies observers, selects the item, then opens the
            // tournament detail screen.
            override fun onOpenTournament(tournType: Long, key: String) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, OpenTournamentLogMessage(tournType, key))
                PokerLobbyManager.startBuyIn(key)
                PokerLobbyManager.notify(OpenTournamentNotification(tournType, key))
                // The id is the part after the first colon. "t:123" gives 123, and with no colon
                // the whole key is parsed, so "456" gives 456. A non-numeric part becomes 0, for
                // which getItemById returns null, which clears currentItem.
                PokerLobbyManager.setCurrentItem(PokerLobbyManager.getItemById(key.substringAfter(':').toLongOrNull() ?: 0L))
                Navigator2.getInstance().navigate(null, ScreenActionHandler.createScreenAction("sn.tournament.detail"))
            }
            override fun onOpenTournamentError(error: com.elmedor.mppoker.Error) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, OpenTournamentErrorLogMessage(error))
                PokerLobbyManager.notify(openTournamentErrorNotifier(error))
            }
            override fun onPoolBlockStateUpdated() {
                MfLogger.recInfo(this, LogModule.POKER, null, null, PoolBlockStateLog)
                PokerLobbyManager.notify(poolBlockStateNotifier())
            }
            override fun onRingGamesLobbyAvailability() {
                PokerLobbyManager.notify(ringGamesLobbyNotifier())
            }
            override fun onTournamentTickets(filterType: Long, ticketInfo: VectorTournamentTicketInfo?) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, TournamentTicketsLog(filterType, ticketInfo))
                // Stays empty when ticketInfo is null. In that case nothing is stored and only the
                // final per-filter notification runs.
                var currentTournamentTickets: List<TournamentTicket> = emptyList()
                ticketInfo?.let { tickets ->
                    currentTournamentTickets = TournamentTicket.vectorTournamentTicketInfoToTournamentTicketList(tickets)
                        .filter { tournamentTicket ->
                            tournamentTicket.expireAt > Configuration.getServerTime()
                    }.toMutableList()
                    // Compares against the pruned getter by list equality. Tickets are stored and
                    // the update notification fires only when the set of still-valid tickets has
                    // changed.
                    if (currentTournamentTickets != tournamentTickets) {
                        setTournamentTickets(currentTournamentTickets)
                        MfRAMService.getInstance().notifyTournamentTicketsUpdated()
                    }
                }
                // Called for every callback, whatever the ticket content, with the filter type the
                // engine passed.
                MfRAMService.getInstance().notifyTournamentTickets(filterType)
            }
            override fun onWizardError(error: com.elmedor.mppoker.Error?) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, WizardErrorLog(error))
                PokerLobbyManager.notify(wizardErrorNotifier(error))
            }
        }
        // Watches the currently-playing list. After each reload it marks filters ready when the
        // provider's own totalCount is above zero, then refreshes the lobby navigation.
        this.itemListProvider = object : ListProvider(PKRTileListType.PKRL_CurrentlyPlaying_All) {
            override fun onItemsReloaded(tileListType: Long, listInfo: ListProvider.ItemListInfo?) {
                PokerLobbyManager.setFilterReady(totalCount > 0L)
                MfLobbyMainFragment.getInstance().updateNav()
            }
        }
        // Almost every override below logs, calls the base implementation and then notifies
        // observers, in that order. So observers run after the base class has handled the event.
        this.gameListener = object : GameManager.Listener() {
            override fun onGamblingTestRequested() {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GamblingTestRequestedLog)
                super.onGamblingTestRequested()
                PokerLobbyManager.notify(gamblingTestRequestedNotifier())
            }
            override fun onGameActionRequired(tableId: Long, needsAutoFold: Boolean) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameActionRequiredLog(tableId, needsAutoFold))
                super.onGameActionRequired(tableId, needsAutoFold)
                PokerLobbyManager.notify(gameActionRequiredNotifier(tableId, needsAutoFold))
            }
            override fun onGameAddOnOpen(isTournament: Long, start: Boolean) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameAddOnOpenLog(isTournament, start))
                super.onGameAddOnOpen(isTournament, start)
                PokerLobbyManager.notify(gameAddOnOpenNotifier(isTournament, start))
            }
            override fun onGameAddStacksOpen(isTournament: Long, start: Boolean) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameAddStacksOpenLog(isTournament, start))
                super.onGameAddStacksOpen(isTournament, start)
                PokerLobbyManager.notify(gameAddStacksOpenNotifier(isTournament, start))
            }
            override fun onGameCardsUpdated(tableId: Long, cardType: Byte, cards: VectorGameManagerCard?) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameCardsUpdatedLog(tableId, cardType, cards))
                super.onGameCardsUpdated(tableId, cardType, cards)
                PokerLobbyManager.notify(gameCardsUpdatedNotifier(tableId, cardType, cards))
            }
            override fun onGameClosed(tableId: Long) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameClosedLog(tableId))
                // tablesOpen is cleared before super and before observers run, so they already see
                // no open tables.
                PokerLobbyManager.setTablesOpen(false)
                super.onGameClosed(tableId)
                PokerLobbyManager.notify(gameClosedNotifier(tableId))
                // About 500 ms after a game closes, tournament tickets are requested again on the
                // app's main handler.
                App.sHandler.postDelayed({
                    Lobby.requestTournamentTickets()
                }, 500L)
            }
            override fun onGameHideMessage(tableId: Long, messageId: Long) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameHideMessageLog(tableId, messageId))
                super.onGameHideMessage(tableId, messageId)
                PokerLobbyManager.notify(gameHideMessageNotifier(tableId, messageId))
            }
            override fun onGameItemUpdated(tableId: Long) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameItemUpdatedLog(tableId))
                super.onGameItemUpdated(tableId)
                PokerLobbyManager.notify(gameItemUpdatedNotifier(tableId))
            }
            override fun onGameOptionalThemesUpdated(tableId: Long) {
                super.onGameOptionalThemesUpdated(tableId)
                PokerLobbyManager.notify(gameOptionalThemesUpdatedNotifier(tableId))
            }
            override fun onGameRebuyOpen(isTournament: Long, start: Boolean) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameRebuyOpenLog(isTournament, start))
                super.onGameRebuyOpen(isTournament, start)
                PokerLobbyManager.notify(gameRebuyOpenNotifier(isTournament, start))
            }
            override fun onGameShowMessage(tableId: Long, message: GameManager.Message?) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameShowMessageLog(tableId, message))
                super.onGameShowMessage(tableId, message)
                PokerLobbyManager.notify(gameShowMessageNotifier(tableId, message))
            }
            override fun onGameShowdownRound(tableId: Long, needsResultScreen: Boolean) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameShowdownRoundLog(tableId, needsResultScreen))
                super.onGameShowdownRound(tableId, needsResultScreen)
                PokerLobbyManager.notify(gameShowdownRoundNotifier(tableId, needsResultScreen))
            }
            override fun onGameTableBuyIn(tableId: Long, key: String, openBuyInWindow: Boolean) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, GameTableBuyInLog(tableId, key, openBuyInWindow))
                super.onGameTableBuyIn(tableId, key, openBuyInWindow)
                // The buy-in provider is replaced only when the engine asks for the buy-in window,
                // and before observers are notified.
                if (openBuyInWindow) {
                    PokerLobbyManager.startBuyIn(key)
                }
                PokerLobbyManager.notify(gameTableBuyInNotifier(tableId, key, openBuyInWindow))
            }
            override fun onGameUpdateMessage(tableId: Long, message: GameManager.Message?) {
                super.onGameUpdateMessage(tableId, message)
                PokerLobbyManager.notify(gameUpdateMessageNotifier(tableId, message))
            }
            // Skips logging, the base call and observers, and sends only the error code, with an
            // empty string, to the GeoComply error display. The message argument is not passed on.
            override fun onGeoLocationSitOut(error: Int, message: String) {
                MfAsyncRequestHandler.presentGeoComplyError(error, "")
            }
            override fun onResponsibleGamingRequested() {
                MfLogger.recInfo(this, LogModule.POKER, null, null, ResponsibleGamingRequestedLog)
                super.onResponsibleGamingRequested()
                PokerLobbyManager.notify(responsibleGamingRequestedNotifier())
            }
            override fun onSelfExclusionRequested() {
                MfLogger.recInfo(this, LogModule.POKER, null, null, SelfExclusionRequestedLog)
                super.onSelfExclusionRequested()
                PokerLobbyManager.notify(selfExclusionRequestedNotifier())
            }
            override fun onSideGameUpdated(tableId: Long, available: Boolean, enabled: Boolean, name: String, backend: String, cost: PKRSideGameType?, status: PKRSideGameStatusType?) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, SideGameUpdatedLog(tableId, available, enabled, name, backend, cost, status))
                super.onSideGameUpdated(tableId, available, enabled, name, backend, cost, status)
                PokerLobbyManager.notify(sideGameUpdatedNotifier(tableId, available, enabled, name, backend, cost, status))
            }
            override fun onUserActionReported(tableId: Long, key: String, name: String, seat: String, state: Long) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, UserActionReportedLog(tableId, key, name, seat, state))
                super.onUserActionReported(tableId, key, name, seat, state)
                PokerLobbyManager.notify(userActionReportedNotifier(tableId, key, name, seat, state))
            }
        }
        this.tableDelegate = object : MfTableServiceDelegate() {
            // Analytics are sent only for tables that should be tracked and have a game item. Cash
            // games are identified by primaryId converted to Int, and tournaments by the whole
            // item. Other kinds send nothing. The log line is written in every case.
            override fun onGameOpened(table: GameTable, pokerMode: Int) {
                if (table.shouldTrack()) {
                    table.gameItem?.let { item ->
                        if (table.isCashGame()) {
                            AnalyticsTracker.trackEvent("Select Game", AnalyticsTracker.gamePropertiesForId(item.primaryId.toInt()))
                        } else if (table.isTournament()) {
                            AnalyticsTracker.trackEvent("Select Game", AnalyticsTracker.gamePropertiesForItem(item))
                        }
                    }
                }
                MfLogger.recInfo(this, LogModule.POKER, null, null, TableOpenedLogMessage(table, pokerMode))
            }
        }
        this.loginDelegate = object : EndpointListener() {
            // On login, stale tables are dropped and tickets are requested. pendingOpenTables is
            // armed so the next onCurrentGamesUpdated sends one open-current-tables request.
            override fun onEventLogin(result: String?) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, LoginLogMessage)
                MfLogger.info(this, LogModule.POKER, null, null, LoginInfoLogMessage(result))
                PokerLobbyManager.removeTablesInAllKeys()
                Lobby.requestTournamentTickets()
                PokerLobbyManager.setPendingOpenTables(true)
            }
            // Logout undoes what login state built up: tables, the pending open request, filter
            // readiness, stored tickets and the open-tables flag.
            override fun onEventLogout() {
                MfLogger.recInfo(this, LogModule.POKER, null, null, LogoutLogMessage)
                PokerLobbyManager.removeTablesInAllKeys()
                PokerLobbyManager.setPendingOpenTables(false)
                PokerLobbyManager.setFilterReady(false)
                PokerLobbyManager.setTournamentTickets(CollectionUtils.emptyList())
                PokerLobbyManager.setTablesOpen(false)
            }
        }
        this.settingsDelegate = object : MfPokerSettingsDelegate() {
            // Switching between play-money and real-money lobbies drops the tables of every list
            // in allTableKeys.
            override fun onEventPlayMoneyLobbyChanged(isPlayMoney: Boolean) {
                MfLogger.recInfo(this, LogModule.POKER, null, null, PlayMoneyLobbyChangedLogMessage(isPlayMoney))
                PokerLobbyManager.removeTablesInAllKeys()
            }
        }
    }

    /**
     * Clears the last error, deletes the previous provider and creates a PokerTableListener for
     * key. currentItem and buyInInfo are left as they are.
     */
    private fun startBuyIn(key: String) {
        lastError = null
        if (buyInProvider != null) {
            buyInProvider!!.delete()
        }
        buyInProvider = PokerTableListener(key)
    }

    /**
     * Marks the lobby stopped, then releases each listener and delegate and sets its field to
     * null, and finally the progressive-plus provider. The buy-in provider and the filters are
     * kept; reset handles the buy-in state.
     */
    @JvmStatic
    fun stopLobby() {
        started = false
        // also runs even when the field is already null, so the field ends up null either way.
        lobbyListener?.delete().also {
            lobbyListener = null
        }
        gameListener?.delete().also {
            gameListener = null
        }
        tableDelegate?.destroy().also {
            tableDelegate = null
        }
        loginDelegate?.destroy().also {
            loginDelegate = null
        }
        settingsDelegate?.destroy().also {
            settingsDelegate = null
        }
        itemListProvider?.delete().also {
            itemListProvider = null
        }
        destroyProgressivePlus()
    }

    /**
     * Changes key's filter in place, toggling each parsed value by isChecked. A checked value is
     * added only if absent and an unchecked one is removed only if present, so no duplicates
     * arise. filterName picks which option lists are touched. Without a filter for key nothing
     * happens. An unrecognised filterName changes nothing, but the filter is still saved and items
     * requested again.
     */
    @JvmStatic
    fun applyFilterChange(filterKey: String, filterName: Int, filterValues: List<String>, negateFilterValues: List<String>?, isChecked: Boolean) {
        filters[filterKey]?.also { filter ->
            when (filterName) {
                // Each value is tried as a table variant, an ante type, a cap type and a game
                // category. A parse whose swigValue is 0 skips that kind, and a null category is
                // skipped too.
                1 -> {
                    filterValues.forEach { value ->
                        FilterValueParser.toTableVariantType(value).also { variant ->
                            if (variant.swigValue() != 0) {
                                filter.tableVariantTypes.contains(variant).also { containVariant ->
                                    if (isChecked) {
                                        if (!containVariant) {
                                            filter.tableVariantTypes.add(variant)
                                        }
                                    } else if (containVariant) {
                                        filter.tableVariantTypes.remove(variant)
                                    }
                                }
                            }
                        }
                        FilterValueParser.toTableHasAnteType(value).also { ante ->
                            if (ante.swigValue() != 0) {
                                filter.tableHasAnteTypes.contains(ante).also { containAnte ->
                                    if (isChecked) {
                                        if (!containAnte) {
                                            filter.tableHasAnteTypes.add(ante)
                                        }
                                    } else if (containAnte) {
                                        filter.tableHasAnteTypes.remove(ante)
                                    }
                                }
                            }
                        }
                        FilterValueParser.toTableHasCapType(value).also { cap ->
                            if (cap.swigValue() != 0) {
                                filter.tableHasCapTypes.contains(cap).also { containCap ->
                                    if (isChecked) {
                                        if (!containCap) {
                                            filter.tableHasCapTypes.add(cap)
                                        }
                                    } else if (containCap) {
                                        filter.tableHasCapTypes.remove(cap)
                                    }
                                }
                            }
                        }
                        FilterValueParser.toGameCategoryType(value)?.also { category ->
                            filter.gameCategoryTypes.contains(category).also { containCategory ->
                                if (isChecked) {
                                    if (!containCategory) {
                                        filter.gameCategoryTypes.add(category)
                                    }
                                } else if (containCategory) {
                                    filter.gameCategoryTypes.remove(category)
                                }
                            }
                        }
                    }
                }
                // Toggles game types with no zero-value check.
                2 -> filterValues.forEach { value ->
                    FilterValueParser.toGameType(value).also { type ->
                        filter.gameTypes.contains(type).also { contained ->
                            if (isChecked) {
                                if (!contained) {
                                    filter.gameTypes.add(type)
                                }
                            } else if (contained) {
                                filter.gameTypes.remove(type)
                            }
                        }
                    }
                }
                // Toggles maximum table size types.
                3 -> filterValues.forEach { value ->
                    FilterValueParser.toMaxTableSizeType(value).also { maxTableSize ->
                        filter.maxTableSizeTypes.contains(maxTableSize).also { containVariant ->
                            if (isChecked) {
                                if (!containVariant) {
                                    filter.maxTableSizeTypes.add(maxTableSize)
                                }
                            } else if (containVariant) {
                                filter.maxTableSizeTypes.remove(maxTableSize)
                            }
                        }
                    }
                }
                // Toggles tournament speeds.
                4 -> filterValues.forEach { value ->
                    FilterValueParser.toTournSpeedType(value).also { gameSpeed ->
                        filter.gameSpeeds.contains(gameSpeed).also { speed ->
                            if (isChecked) {
                                if (!speed) {
                                    filter.gameSpeeds.add(gameSpeed)
                                }
                            } else if (speed) {
                                filter.gameSpeeds.remove(gameSpeed)
                            }
                        }
                    }
                }
                // Toggles tournament variants, updates key's stored negated list, then rebuilds
                // negateTournVariantTypes from that list.
                6 -> {
                    filterValues.forEach { value ->
                        FilterValueParser.toTournVariantType(value).also { type ->
                            filter.tournVariantTypes.contains(type).also { containVariant ->
                                if (isChecked) {
                                    if (!containVariant) {
                                        filter.tournVariantTypes.add(type)
                                    }
                                } else if (containVariant) {
                                    filter.tournVariantTypes.remove(type)
                                }
                            }
                        }
                    }
                    // Checking a negated variant creates the key's list in negateTournVariants
                    // when it is missing.
                    negateFilterValues?.forEach { value ->
                        FilterValueParser.toTournVariantType(value).also { option ->
                            if (isChecked) {
                                // Adding the same option twice puts it in the list twice, since
                                // this list does not check for existing entries.
                                negateTournVariants.getOrPut(filterKey) { ArrayList() }?.add(option)
                            } else {
                                negateTournVariants[filterKey]?.remove(option)
                            }
                        }
                    }
                    // negateTypes is CollectionUtils.mergeLists of the stored negated list and the
                    // filter's current variants, or null when the key has no stored list. Example:
                    // no stored list leaves negateTournVariantTypes empty after the clear.
                    val negateTypes = negateTournVariants[filterKey]?.let { first ->
                        CollectionUtils.mergeLists(first, filter.tournVariantTypes)
                    }
                    filter.negateTournVariantTypes.clear()
                    if (!negateTypes.isNullOrEmpty()) {
                        filter.negateTournVariantTypes.addAll(negateTypes)
                    }
                }
                // The direction is inverted here. Unchecking a value adds it to
                // negateTournVariantTypes, and checking removes it.
                9 -> filterValues.forEach {value ->
                    FilterValueParser.toTournVariantType(value).also { option ->
                        filter.negateTournVariantTypes.contains(option).also { containVariant ->
                            if (!isChecked) {
                                if (!containVariant) {
                                    filter.negateTournVariantTypes.add(option)
                                }
                            } else if (containVariant) {
                                filter.negateTournVariantTypes.remove(option)
                            }

                        }
                    }
                }
                // Runs only while availableRanges is set. Each of the four kinds is edited only
                // when the ranges offer more than one option for it. The value toggles are
                // repeated once per range entry. Because they are idempotent, three range entries
                // give the same result as one pass.
                10 -> availableRanges?.let {ranges ->
                    if (ranges.tableVariantTypes != null && 1 < ranges.tableVariantTypes.size) {
                        ranges.tableVariantTypes.forEach { range ->
                            val canContinue = if (ranges.tableVariantTypes == null) {
                                false
                            } else {
                                ranges.tableVariantTypes.contains(range)
                            }
                            if (canContinue) {
                                filterValues.forEach { value ->
                                    FilterValueParser.toTableVariantType(value).also { variant ->
                                        if (variant.swigValue() != 0) {
                                            filter.tableVariantTypes.contains(variant).also { containVariant ->
                                                if (isChecked) {
                                                    if (!containVariant) {
                                                        filter.tableVariantTypes.add(variant)
                                                    }
                                                } else if (containVariant) {
                                                    filter.tableVariantTypes.remove(variant)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (ranges.tableHasCapTypes != null && 1 < ranges.tableHasCapTypes.size) {
                        ranges.tableHasCapTypes.forEach { range ->
                            val canContinue = if (ranges.tableHasCapTypes == null) {
                                false
                            } else {
                                ranges.tableHasCapTypes.contains(range)
                            }
                            if (canContinue) {
                                filterValues.forEach { value ->
                                    FilterValueParser.toTableHasCapType(value).also { cap ->
                                        if (cap.swigValue() != 0) {
                                            filter.tableHasCapTypes.contains(cap).also { containCap ->
                                                if (isChecked) {
                                                    if (!containCap) {
                                                        filter.tableHasCapTypes.add(cap)
                                                    }
                                                } else if (containCap) {
                                                    filter.tableHasCapTypes.remove(cap)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (ranges.tableHasAnteTypes != null && 1 < ranges.tableHasAnteTypes.size) {
                        ranges.tableHasAnteTypes.forEach { range ->
                            val canContinue = if (ranges.tableHasAnteTypes == null) {
                                false
                            } else {
                                ranges.tableHasAnteTypes.contains(range)
                            }
                            if (canContinue) {
                                filterValues.forEach { value ->
                                    FilterValueParser.toTableHasAnteType(value).also { ante ->
                                        if (ante.swigValue() != 0) {
                                            filter.tableHasAnteTypes.contains(ante).also { containVariant ->
                                                if (isChecked) {
                                                    if (!containVariant) {
                                                        filter.tableHasAnteTypes.add(ante)
                                                    }
                                                } else if (containVariant) {
                                                    filter.tableHasAnteTypes.remove(ante)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (ranges.gameCategoryTypes != null && 1 < ranges.gameCategoryTypes.size) {
                        ranges.gameCategoryTypes.forEach { range ->
                            val canContinue = if (ranges.gameCategoryTypes == null) {
                                false
                            } else {
                                ranges.gameCategoryTypes.contains(range)
                            }
                            if (canContinue) {
                                filterValues.forEach { value ->
                                    FilterValueParser.toGameCategoryType(value)?.also { category ->
                                        filter.gameCategoryTypes.contains(category).also { containVariant ->
                                            if (isChecked) {
                                                if (!containVariant) {
                                                    filter.gameCategoryTypes.add(category)
                                                }
                                            } else if (containVariant) {
                                                filter.gameCategoryTypes.remove(category)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any change made above is saved first, then the key's subscribers are asked to
            // reload.
            saveFilter(filterKey, filter)
            requestFilterItems(filterKey)
        }
    }

    @JvmStatic
    fun isStarted(): Boolean {
        return this.started
    }

    /**
     * A null key, or a key without subscribers, does nothing. Otherwise every subscriber of that
     * key gets requestItems.
     */
    @JvmStatic
    fun requestFilterItems(key: String?) {
        key?.also { id ->
            filterSubscribers[id]?.forEach { subscriber ->
                subscriber.requestItems()
            }
        }
    }

    /**
     * Passes Long.MAX_VALUE to the currently-playing provider. Before startLobby or after
     * stopLobby the provider is null and nothing happens.
     */
    @JvmStatic
    fun requestCurrentlyPlayingItems() {
        itemListProvider?.requestItems(Long.MAX_VALUE)
    }

    /**
     * Built once from the provider's info and then returned as it is until reset or setBuyInInfo
     * replaces it. It is null while neither a holder nor a provider exists.
     */
    @JvmStatic
    fun getBuyInInfo(): TournamentInfoHolder? {
        if (buyInInfo == null) {
            buyInProvider?.also { provider ->
                buyInInfo = TournamentInfoHolder(provider.info)
            }
        }
        return buyInInfo
    }

    @JvmStatic
    fun getItemById(tableId: Long): TableSession? {
        // Id 0 is never stored by putItem, so it returns null at once.
        if (0L == tableId) return null
        return itemsById[tableId]
    }

    /**
     * Null when the registry has no lobby for key.
     */
    fun getTableTitle(key: String): String? {
        return LobbyTableRegistry.getLobbies()[key]?.title
    }

    fun getTableName(key: String): String? {
        return LobbyTableRegistry.getLobbies()[key]?.name
    }

    fun isCurrentlyPlaying(key: String): Boolean {
        return currentlyPlayingKeys.contains(key)
    }

    fun isHomeGame(key: String): Boolean {
        return homeGameKeys.contains(key)
    }

    /**
     * False when no buy-in has started.
     */
    fun isBuyInInfoReady(): Boolean {
        return buyInProvider?.isInfoReady ?: false
    }

    /**
     * Buy-in is refused in play-money mode or while a pool block penalty is running. Example: a
     * penalty of 30 seconds gives false, and 0 gives true.
     */
    fun canBuyIn(type: PKRTableBuyInType): Boolean {
        return !MfRAMService.getInstance().isPlayMoneyMode && Lobby.poolBlockPenaltyInSec(type) <= 0L
    }

    fun getPoolBlockPenalty(type: PKRTableBuyInType): Long {
        return Lobby.poolBlockPenaltyInSec(type)
    }

    /**
     * Builds a wizard request from a map of filter ids to lists of strings. Each recognised id
     * gets a new vector, replacing any earlier one, and unknown ids are ignored. Keys must be
     * Numbers, values Lists and elements Strings, or the casts throw. Numeric fields throw
     * NumberFormatException on non-numeric text.
     */
    fun buildWizardRequest(
        wizardTypeId: Int,
        isRealMoney: Boolean,
        filterMap: Map<*, *>
    ): Lobby.WizardRequestData {
        return Lobby.WizardRequestData().apply {
            wizardType = PKRWizardType.swigToEnum(wizardTypeId)
            pmFilter = if (isRealMoney) {
                PKRPMFilter.PKRPMF_RealMoney
            } else {
                PKRPMFilter.PKRPMF_PlayMoney
            }
            filterMap.entries.forEach { entry ->
                val intId = (entry.key as Number).toInt()
                val values = entry.value as List<*>
                when (NGFilterTypes.swigToEnum(intId)) {
                    NGFilterTypes.NGFilter_GameType -> {
                        setGameTypes(VectorGameType())
                        // A string is matched by comparing it with fromGameType of every
                        // PKRGameType. An unmatched string adds nothing, and every enum value with
                        // that same string is added.
                        values.forEach { t ->
                            PKRGameType.values().forEach { type ->
                                if (FilterValueParser.fromGameType(type) == t as String) {
                                    gameTypes.add(type)
                                }
                            }
                        }
                    }
                    NGFilterTypes.NGFilter_TableSize -> {
                        setNumberOfPlayers(VectorUInt16())
                        // Each string is parsed as a plain player count.
                        values.forEach { t ->
                            Integer.parseInt(t as String).also { value ->
                                numberOfPlayers.add(value)
                            }
                        }
                    }
                    NGFilterTypes.NGFilter_Speed -> {
                        setGameSpeeds(VectorTournSpeedTypes())
                        // Each string is parsed as an integer and turned into a speed enum with
                        // swigToEnum.
                        values.forEach { t ->
                            NGTournSpeedTypes.swigToEnum(
                                Integer.parseInt(t as String)
                            ).also { type ->
                                gameSpeeds.add(type)
                            }
                        }
                    }
                    NGFilterTypes.NGFilter_TableNum -> {
                        setTableNumTypes(VectorWizardTableNumTypes())
                        for (o in values) {
                            NGTableNumTypes.swigToEnum(Integer.parseInt(o as String)).also { type ->
                                tableNumTypes.add(type)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Sends observers the category and item id.
     */
    fun notifyItemUpdated(categoryKey: GameCategory, itemId: Long) {
        notify(CategoryUpdatedNotification(categoryKey, itemId))
    }

    /**
     * Sends at most one request per login, because the flag is cleared before the call. Later
     * calls do nothing until setPendingOpenTables(true) arms it again.
     */
    fun requestOpenTables() {
        if (pendingOpenTables) {
            pendingOpenTables = false
            Lobby.requestOpenCurrentTables(MfLobbyService.getInstance().getOpenTablesMode())
        }
    }

    fun setFilterReady(ready: Boolean) {
        filterReady = ready
    }

    /**
     * Passes the id straight to the lobby and returns its result.
     */
    fun openTournament(integer: BigInteger): Long {
        return Lobby.openTournament(integer)
    }

    fun getLobbyItems(): List<*>? {
        return lobbyItems
    }

    fun setLobbyItems(objs: List<*>?) {
        lobbyItems = objs
    }

    fun getLastError(): com.elmedor.mppoker.Error? {
        return lastError
    }

    fun setLastError(error: com.elmedor.mppoker.Error?) {
        lastError = error
    }

    fun getBuyInProvider(): BuyInProvider? {
        return buyInProvider
    }

    fun getFilters(): Map<String, ListProvider.Filter?> {
        return filters
    }

    fun isFilterReady(): Boolean {
        return filterReady
    }

    /**
     * Returns the cached provider if there is one. Otherwise it picks the first progressive-plus
     * info whose play-money flag matches the current mode and wraps it in a provider whose
     * callbacks notify observers. When nothing matches it returns null, and the next call tries
     * again.
     */
    fun getProgressivePlus(): ProgressivePlusProvider? {
        if (progressivePlusProvider != null) return progressivePlusProvider
        Lobby.getProgressivePlusInfo().firstOrNull { info ->
            info.isPlayMoney == MfRAMService.getInstance().isPlayMoneyMode
        }?.also { info ->
            object : ProgressivePlusProvider(info.pppId) {
                override fun onEntriesUpdated(result: Long) {
                    MfLogger.recInfo(this, LogModule.POKER, null, null, EntriesUpdatedLogMessage(result))
                    PokerLobbyManager.notify(ProgressivePlusEntriesNotification(result))
                }
                override fun onFeaturedUpdated() {
                    MfLogger.recInfo(this, LogModule.POKER, null, null, FeaturedUpdatedLogMessage)
                    PokerLobbyManager.notify(ProgressivePlusFeaturedNotification())
                }
                override fun onInfoUpdated() {
                    PokerLobbyManager.notify(ProgressivePlusInfoNotification())
                }
                override fun onUnregistered(result: Long) {
                    MfLogger.recInfo(this, LogModule.POKER, null, null, UnregisteredLogMessage(result))
                    PokerLobbyManager.notify(ProgressivePlusUnregisterNotification(result))
                }
            }.also { provider ->
                progressivePlusProvider = provider
            }
        }
        return progressivePlusProvider
    }

    /**
     * Deletes and forgets the provider, returning the deleted instance, or null when none existed.
     */
    fun destroyProgressivePlus(): ProgressivePlusProvider? {
        return progressivePlusProvider?.let {
            it.delete()
            progressivePlusProvider = null
            it
        }
    }

    /**
     * When key already has subscribers, each one is told it is inactive before the new one is
     * added, so only the newest starts out active. A set stores a subscriber that is added twice
     * only once.
     */
    fun addFilterSubscriber(key: String, subscriber: FilterSubscriber) {
        if (filterSubscribers[key] == null) {
            filterSubscribers[key] = mutableSetOf()
        } else {
            filterSubscribers[key]?.forEach { filter ->
                filter.setFilterInactive()
            }
        }
        filterSubscribers[key]!!.add(subscriber)
    }

    /**
     * A null key or an unknown key does nothing. The set stays in the map even when it becomes
     * empty.
     */
    fun removeFilterSubscriber(key: String?, subscriber: FilterSubscriber?) {
        key?.also { nonNullKey ->
            filterSubscribers[nonNullKey]?.also { filter ->
                filter.remove(subscriber)
            }
        }
    }

    /**
     * Does nothing while any subscriber is still registered for key. Otherwise it deletes the
     * filter and drops its item info and negated variants. It also clears currentFilter and
     * availableRanges even if they came from another key. The saved preference string is kept, so
     * ensureFilterLoaded can bring the filter back.
     */
    @JvmStatic
    fun removeFilter(key: String) {
        filterSubscribers[key]?.also { subscribers ->
            if (0 < subscribers.size) {
                return
            }
        }
        filters[key]?.also { filter ->
            filter.delete()
        }
        filters.remove(key)
        itemListInfos.remove(key)
        negateTournVariants.remove(key)
        currentFilter = null
        availableRanges = null
    }

    fun clearTables() {
        val iterator = tablesByKey.entries.iterator()
        if (iterator.hasNext()) {
            LobbyTableEntry.check(iterator.next().value)
            throw NullPointerException()
        }
    }

    /**
     * Null when no buy-in provider exists.
     */
    fun restartBuyIn(): Unit? {
        return buyInProvider?.restartBuyin()
    }

    /**
     * Memory comes first, then preferences. True when either source gave a filter, and false when
     * neither did. No default is created here.
     */
    fun ensureFilterLoaded(filterKey: String): Boolean {
        filters[filterKey]?.also {
            return true
        } ?: run {
            loadFilter(filterKey)?.also { filter ->
                filters[filterKey] = filter
                return true
            }
        }
        return false
    }

    /**
     * The first session stored for an id wins, and id 0 is ignored.
     */
    fun putItem(item: TableSession, tableId: Long) {
        if (0L != tableId) {
            if (!itemsById.containsKey(tableId)) {
                itemsById[tableId] = item
            }
        }
    }

    /**
     * Clears only the buy-in flow state. Filters, tickets, listeners and table flags are
     * untouched.
     */
    fun reset() {
        lobbyItems = null
        currentItem = null
        buyInInfo = null
        buyInProvider?.also { provider ->
            provider.delete()
            buyInProvider = null
        }
        lastError = null
    }

    fun isTablesOpen(): Boolean {
        return tablesOpen
    }

    fun setTablesOpen(open: Boolean) {
        this.tablesOpen = open
    }

    fun setPendingOpenTables(pendingOpen: Boolean) {
        this.pendingOpenTables = pendingOpen
    }

    /**
     * Null when no buy-in has started. Otherwise it returns the provider's result for the table
     * and key.
     */
    fun buyIn(tableId: Long, key: String): Long? {
        return buyInProvider?.let { detail ->
            detail.buyIn(tableId, key)
        }
    }

    /**
     * Implemented by whatever shows a filtered list. requestItems is called by requestFilterItems,
     * and setFilterInactive is called when another subscriber registers for the same key.
     */
    interface FilterSubscriber {
        fun requestItems()
        fun setFilterInactive()
    }
}
