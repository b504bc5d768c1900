/*
 * Keeps the casino race lists for the lobby: the full race list, the signed-in player's races, and
 * the live updates to both. Races are fetched over HTTP, parsed with Gson, filtered to races whose
 * game the lobby knows, and stored as raw JSON and as parsed lists, with change notices posted to
 * App.sHandler. Once started by onConnectionResume, a STOMP connection subscribes each race topic,
 * and every message patches the stored race in place. A timer refreshes both lists at a configured
 * interval, and a 5 second throttle limits how often they are refetched. Launching a race first
 * checks login, promotional rules and race terms, then opens a game selector or joins the race's
 * game.
 */
package com.elmedor.mf.casinoraces

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.elmedor.AlertHelper
import com.elmedor.AppConfig
import com.elmedor.ConnectivityGuard
import com.elmedor.DeferredAction
import com.elmedor.DialogDefaults
import com.elmedor.EndpointListener
import com.elmedor.ErrorReporter
import com.elmedor.JsonPatcher
import com.elmedor.LaunchManager
import com.elmedor.LocalizedStrings
import com.elmedor.Navigator2
import com.elmedor.RacesRequests
import com.elmedor.ResponseCallback
import com.elmedor.ScreenActionHandler
import com.elmedor.StompConnection
import com.elmedor.casinog.App
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.mf.BannerPolicy
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.LobbyEventBus
import com.elmedor.mf.LobbyRefresher
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfConfigServiceDelegate
import com.elmedor.mf.MfDialogServiceDelegate
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfStompServiceDelegate
import com.elmedor.mf.RacesChangeNotifier
import com.elmedor.mf.casinoraces.models.MfCasinoRace
import com.elmedor.mf.casinoraces.models.MfCasinoRaceGame
import com.elmedor.mpsrv.PYRUserFlags
import com.elmedor.mpsrv.PYRWebTokenType
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import ua.naiksoftware.stomp.dto.StompMessage

object MfCasinoRacesProvider {

    //-----------------------------------------------------------------------------------------
    //  - Internal objects -
    //-----------------------------------------------------------------------------------------
    private val gson = Gson()
    /**
     * Holds the STOMP callbacks built in onConnectionResume; a disconnect or connection error
     * stops the refresh timer, and a connect starts it again.
     */
    private var stompDelegate: MfStompServiceDelegate? = null
    /**
     * Race IDs whose topic is already subscribed, so subscribeRaces never subscribes a topic
     * twice. It is cleared on each STOMP connect and on login or logout, so the next
     * subscribeRaces call subscribes every race again.
     */
    private val subscribedRaceIds = mutableListOf<String>()

    //-----------------------------------------------------------------------------------------
    //  - Races objects -
    //-----------------------------------------------------------------------------------------
    private var raceRunning = false
    /**
     * Time in milliseconds of the last full race fetch, read by refreshRacesIfDue for its 5 second
     * throttle; 0 lets the first call fetch at once.
     */
    private var lastRacesFetch: Long = 0
    /**
     * The last raw race array from the server, kept so that races can be parsed and filtered again
     * when the lobby's game list becomes ready.
     */
    private var racesJsonStr: JsonArray = JsonArray()
    /**
     * Parsed races, restricted to those with a game the lobby knows; STOMP updates replace this
     * list with a patched copy.
     */
    private var races: List<MfCasinoRace> = emptyList()
    private var userRacesJsonStr: JsonArray = JsonArray()
    /**
     * The player's races, filtered in the same way as races and patched by the same STOMP updates.
     */
    private var userRaces: List<MfCasinoRace> = emptyList()
    /**
     * The periodic refresh timer; startRefreshTimer disposes the old one before it makes a new
     * one.
     */
    private var refreshSubscription: Disposable? = null
    /**
     * Leaderboards saved by fetchRaceDetails; parseRaces copies them onto races with the same ID,
     * so they only show after the next parse.
     */
    private val leaderboards = mutableMapOf<String, List<Any>>()  // keyed by race ID

    //-----------------------------------------------------------------------------------------
    //  - Tracking flags -
    //-----------------------------------------------------------------------------------------
    private var started = false
    /**
     * Time of the last user race fetch, throttled like lastRacesFetch.
     */
    private var lastUserRacesFetch: Long = 0
    /**
     * Holds the terms dialog callback until the player accepts.
     */
    private var dialogDelegate: MfDialogServiceDelegate? = null
    private var gamesReadyListener: EndpointListener? = null
    /**
     * Highest-priority current terms version seen by parseRaces; while it is empty,
     * fetchTncIfNeeded skips the terms check.
     */
    private var tncVersion: String = ""
    /**
     * Holds a deferred launch until games are ready; it clears itself when it fires.
     */
    private var pendingEventListener: EndpointListener? = null

    /**
     * Drops the player's races and all topic subscriptions on logout, and on login only when the
     * connection state is 0.
     */
    private val sessionListener = object : EndpointListener() {
        override fun onEventLogin(sessionKey: String) {
            if (App.getInstance().getConnectionState() == 0) {
                resetRacesState()
            }
        }

        override fun onEventLogout() {
            resetRacesState()
        }
    }

    /**
     * Forwards a connection resume to onConnectionResume.
     */
    private val configDelegate = object : MfConfigServiceDelegate() {
        override fun onEventConnectionResume() {
            onConnectionResume()
        }
    }

    /**
     * Synchronized with handleRaceUpdate and setUserRacesJson, so a STOMP patch cannot interleave
     * with replacing the list. The notice is posted to App.sHandler rather than sent on the
     * calling thread.
     */
    @Synchronized
    private fun setRacesJson(json: JsonArray) {
        racesJsonStr = json
        setRaces(
            parseRaces(racesJsonStr).filter { hasValidGame(it) }
        )
        App.sHandler.post { notifyRacesChanged() }
    }

    /**
     * Replaces RxJava's process-wide error handler, so errors RxJava cannot deliver, such as those
     * from disposed STOMP streams, are only logged.
     */
    private fun registerEvents() {
        RxJavaPlugins.setErrorHandler { throwable -> logStomp("Unhandled Rx error: $throwable") }
    }

    /**
     * Stores and filters the player's races like setRacesJson; an empty array clears them and
     * still posts a change notice.
     */
    @Synchronized
    private fun setUserRacesJson(json: JsonArray) {
        userRacesJsonStr = json
        userRaces = parseRaces(userRacesJsonStr).filter { hasValidGame(it) }
        App.sHandler.post { notifyUserRacesChanged() }
    }

    /**
     * Calls [callbackFn] with true when the races terms have to be prompted.
     */
    private fun fetchTncIfNeeded(force: Boolean, callbackFn: (Boolean) -> Unit) {
        // A check is only possible for a signed-in player once some current race has given a terms
        // version.
        val needsTncCheck = MfRAMService.getInstance().isLoggedIn() && StringUtils.hasText(tncVersion)

        // Three outcomes: no force and no check gives false; a check asks over login and gives
        // true if forced or if the returned value differs from tncVersion without error; force
        // alone gives true.
        if (!force && !needsTncCheck) {
            callbackFn(false)
        } else if (needsTncCheck) {
            withLogin(ResponseCallback { _, acceptedVersion, error ->
                callbackFn(force || (error == null && acceptedVersion != tncVersion))
            })
        } else {
            callbackFn(true)
        }
    }

    /**
     * Shows one alert for every failed race request. Error code 45 gets its own message; any other
     * code, or a null error, gets the generic message.
     */
    private fun handleRacesError(ex: com.elmedor.mpsrv.Error?) {
        MfLogger.fail(
            caller = this,
            module = LogModule.CASINO_RACES,
            message = { "Casino races request failed: $ex" }
        )

        val errCode = ex?.code?.toInt()
        val key = when (errCode) {
            45 -> "TXTWCL_WeXre_sorryX_the_race_you_sele_ELL"
            else -> "TXTCLI_Your_request_could_not_be_comp_ELL_1"
        }
        AlertHelper.showError(
            message = LocalizedStrings.get(key),
            buttonText = DialogDefaults.buttonText(),
            cancelable = true
        )
    }

    /**
     * Subscribes to the per-user queue, whose replies go through handleStompMessage. When
     * stompClient is null, nothing is subscribed.
     */
    private fun subscribeUserQueue() {
        fun onMessage(msg: StompMessage) {
            handleStompMessage(msg)
        }

        fun onError(throwable: Throwable?) {
            logStomp("Error on subscribe topic $throwable")
        }

        logStomp("Subscribe for: /user/queue/messages")
        StompConnection.stompClient?.topic("/user/queue/messages")?.subscribe(::onMessage, ::onError)
    }

    /**
     * Subscribes each race's topic once. A completed race is only subscribed while
     * RACES_COMPLETED_SUBSCRIPTIONS is not off; every other race is always subscribed.
     */
    private fun subscribeRaces(races: List<MfCasinoRace>) {
        fun onMessage(msg: StompMessage) {
            handleStompMessage(msg)
        }

        fun onError(throwable: Throwable?) {
            logStomp("Error on subscribe topic $throwable")
        }

        for (race in races) {
            if (!race.isCompleted || !FeatureFlag.RACES_COMPLETED_SUBSCRIPTIONS.off()) {
                val subKey = race.id
                if (subKey !in subscribedRaceIds) {
                    val topic = "/topic/race.$subKey"
                    logStomp("- .subscribe - $topic")

                    // The ID is recorded before the subscribe call, so the race counts as
                    // subscribed even when stompClient is null.
                    subscribedRaceIds.add(subKey)

                    // Frames are received on the io scheduler and handled on the computation
                    // scheduler, so handleRaceUpdate runs off the main thread; this is why it is
                    // synchronized and posts its notices.
                    StompConnection.stompClient?.topic(topic)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.computation())?.subscribe(::onMessage, ::onError)
                }
            }
        }
    }

    /**
     * Disposes the timer only when one exists and is not already disposed; when there is none, the
     * safe call does nothing.
     */
    private fun disposeRefreshSubscription() {
        if (refreshSubscription == null || !refreshSubscription!!.isDisposed) {
            refreshSubscription?.dispose()
        }
    }

    /**
     * Asks for up to 100 races in each of four statuses, each with three image tags, in a single
     * request.
     */
    private fun fetchAllRaces() {
        val raceQuery =
            """{"raceQuery":[{"status":"COMPLETED","imageTags":["icnSquare","icnRace", "icnWide"],"size":100},{"status":"STARTED","imageTags":["icnSquare","icnRace", "icnWide"],"size":100},{"status":"REGCLOSED","imageTags":["icnSquare","icnRace", "icnWide"],"size":100},{"status":"REGOPEN","imageTags":["icnSquare","icnRace", "icnWide"],"size":100}]}"""

        RacesRequests.queryRaces(
            raceQuery,
            ResponseCallback { _, data, error ->
                if (error != null) {
                    handleRacesError(error)
                } else {
                    // A reply that is not a JsonArray is stored as an empty array, which clears
                    // the race list.
                    setRacesJson(data as? JsonArray ?: JsonArray())
                }
            }
        )
    }

    /**
     * Gets web service cookies for a signed-in player. Otherwise it calls back at once with error
     * code -1 and no cookies or data, so every caller's error branch handles a logged-out player.
     */
    private fun withLogin(completionFn: ResponseCallback) {
        if (!MfRAMService.getInstance().isLoggedIn()) {
            completionFn.callback(
                null, null, com.elmedor.mpsrv.Error(
                    (-1).toShort(),
                    "Not logged in!"
                )
            )
            return
        }

        withWebCookies(ResponseCallback { cookies, data, error ->
            completionFn.callback(cookies, data, error)
        })
    }

    /**
     * Repeats the login check, because the session may have ended since withLogin looked. The true
     * argument and the token type are passed through to getCookies unchanged.
     */
    private fun withWebCookies(completionFn: ResponseCallback) {
        val ramService = MfRAMService.getInstance()
        val tokenType = PYRWebTokenType.PYRT_RationalWebServices

        if (ramService.isLoggedIn()) {
            MfRAMService.getInstance().getCookies(
                tokenType, true, ResponseCallback { cookies, data, error ->
                    completionFn.callback(cookies, data, error)
                }
            )
        } else {
            completionFn.callback(
                null, null, com.elmedor.mpsrv.Error(
                    (-1).toShort(),
                    "Not logged in!"
                )
            )
        }
    }

    /**
     * Returns the game UUID of the race's own game variant, or null when no stored race has this
     * ID or it has no variant.
     */
    @JvmStatic
    fun getRaceGameId(raceId: String): String? {
        return races
            .find { it.id == raceId }
            ?.opaqueGameVariant
            ?.gameUuid()
    }

    /**
     * Returns a copy of the list with the race holding raceId replaced by its patched form, or
     * null when no race has that ID, so callers only publish lists that changed.
     */
    private fun patchRace(
        currentRaces: List<MfCasinoRace>,
        raceId: String,
        patchData: String
    ): List<MfCasinoRace>? {
        val workList = currentRaces.toMutableList()
        val matchedRace = workList.find { it.id == raceId } ?: return null
        val index = workList.indexOf(matchedRace).takeIf { it != -1 } ?: return null
        // The payload is read into original and the race's current Gson JSON into patch. After
        // JsonPatcher.merge(original, patch), patch is turned back into an MfCasinoRace.
        val mapper = ObjectMapper()
        val jsonOriginal = gson.toJson(matchedRace)
        val original = mapper.readTree(patchData)
        val patch = mapper.readTree(jsonOriginal)
        JsonPatcher.merge(original, patch)
        workList[index] = gson.fromJson(patch.toString(), MfCasinoRace::class.java)

        return workList
    }

    /**
     * Reads the interval in seconds from the lobby config, with 30 as the default, and converts it
     * to milliseconds with a 30 second floor. For example, 10 gives 10000, raised to 30000, while
     * 60 gives 60000.
     */
    private fun computeRefreshInterval(): Long {
        val configured = MfJson.toLong(
            MfLobbyServiceExt.getElement("cfg", "casino_races", "interval"),
            30L
        ) * 1000L

        return maxOf(30000L, configured)
    }

    /**
     * Fetches the player's races in two steps: first the cookie data from withLogin, then
     * races/user with request parameters built from it. A failure at either step shows the error
     * alert.
     */
    private fun fetchUserRaces() {
        withLogin(ResponseCallback { _, cookies, error ->
            if (error != null) {
                handleRacesError(error)
            } else {
                // The player's races, asked of the casino web services with the login's cookies.
                val params = LaunchManager.buildRequestParams(MfJson.parseObject(cookies as? String), 0, null)
                LaunchManager.fetchArrayData(params, "races/user") { _, data, racesError ->
                    if (racesError != null) {
                        handleRacesError(racesError)
                    } else {
                        setUserRacesJson(data as? JsonArray ?: JsonArray())
                    }
                }
            }
        })
    }

    /**
     * Clears raceRunning on every resume. The one-time setup runs only while races are visible,
     * not yet started and the connection state is 0; a resume that fails these checks leaves
     * started false, so a later resume can try again.
     */
    @JvmStatic
    fun onConnectionResume() {
        raceRunning = false

        if (MfRAMService.getInstance().isCasinoRacesVisible() && !started) {
            if (App.getInstance().getConnectionState() == 0) {
                registerEvents()
                started = true

                // An immediate fetch, still subject to the 5 second throttle, so lists exist
                // before the first timer tick.
                refreshRacesIfDue()
                stompDelegate = object : MfStompServiceDelegate() {
                    override fun onDisconnected() {
                        disposeRefreshSubscription()
                    }

                    override fun onConnectionError() {
                        disposeRefreshSubscription()
                    }

                    override fun onConnected() {
                        // A new STOMP session has no subscriptions, so the record is cleared and
                        // race topics are subscribed again on the next games-ready event.
                        subscribedRaceIds.clear()
                        subscribeUserQueue()
                        startRefreshTimer(computeRefreshInterval())
                    }
                }
                // Once the lobby knows its games, races from the stored JSON are filtered again,
                // since hasValidGame rejects every race before then, and then subscribed.
                gamesReadyListener = object : EndpointListener() {
                    override fun onEventGamesReady() {
                        setRaces(
                            parseRaces(racesJsonStr)
                                .filter { hasValidGame(it) }
                        )

                        App.sHandler.post { notifyRacesChanged() }

                        if (races.isNotEmpty()) {
                            subscribeRaces(races)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether the player may join races, and shows a blocking message when they may not.
     * The rules apply in the Spanish jurisdiction while the ng_promotional-rules-es flag is on
     * (true by default), or whenever the player is vulnerable.
     */
    private fun checkPromoRules(): Boolean {
        val enabledForVulnerable = FeatureFlags.getBoolean("ng_promotional-rules-es", true)
        val isVulnerable = MfRAMService.getInstance().isVulnerablePlayer()
        val isVulnerableESPlayer = MfRAMService.getInstance().isESVulnerablePlayer()
        val shouldEnforce = (AppConfig.getInstance().isSpanishJurisdiction() && enabledForVulnerable) || isVulnerable

        if (shouldEnforce) {
            // Vulnerable players are always refused, with the restriction text and a promotions
            // link.
            if (isVulnerable || isVulnerableESPlayer) {
                AlertHelper.showMessage(
                    message = LocalizedStrings.getWithArg(
                        "TXTWCL_WeXre_sorryX_your_account_is_n_ELL",
                        BannerPolicy.restrictionText()
                    )
                            + "\n\n"
                            + LocalizedStrings.get("TXTMOB_View_the_Xa_hrefXXprm_casino_r_ELL"),
                    cancelable = false
                )
                return false
            } else {
                val ageVerified = MfRAMService.getInstance().getUserInfo()?.isAgeVerified ?: false
                val promoText = "\n\n" + LocalizedStrings.get("TXTMOB_Click_Xa_hrefXXprm_casino_prom_ELL")
                // Otherwise the player needs both the marketing verification flag and age
                // verification; a missing user info counts as false.
                val canParticipate = MfRAMService.getInstance().getUserInfo()?.hasUserFlag(PYRUserFlags.PYRFLG_VerifiedForMarketing) ?: false && ageVerified
                // The empty string means no error, so no message is shown when the player can take
                // part.
                val error = if (canParticipate) "" else {
                    LocalizedStrings.getWithArg("TXTWCL_WeXre_sorryX_you_canXt_partici_ELL", "30")
                }

                if (error.isNotEmpty()) {
                    AlertHelper.showMessage(message = error + promoText, cancelable = false)
                }

                return canParticipate
            }
        } else {
            return true
        }
    }

    /**
     * Returns true if the race's game variant is known to the lobby.
     */
    private fun hasValidGame(race: MfCasinoRace): Boolean {
        val gameId = race.opaqueGameVariant?.gameUuid() ?: return false
        // A race with no game variant, or whose game the lobby does not list, is dropped by every
        // caller that filters with this.
        return LobbyRefresher.findGame(gameId) != null
    }

    /**
     * Parses raw JSON into a list of [MfCasinoRace] objects and updates
     * internal TNC version tracking.
     */
    private fun parseRaces(json: JsonArray): List<MfCasinoRace> {
        // The TypeToken keeps the list's element type, so Gson builds MfCasinoRace objects instead
        // of maps; a null result becomes an empty list.
        val raceType = object : TypeToken<ArrayList<MfCasinoRace>>() {}.type
        val parsedRaces = gson.fromJson<List<MfCasinoRace>>(json, raceType) ?: ArrayList()

        for (race in parsedRaces) {
            // Only open races count, and tncVersion ignores empty and "0" values. When several
            // races qualify, the last one in array order wins.
            if (!race.isCancelled && !race.isCompleted) {
                race.tncVersion?.let { version ->
                    if (StringUtils.hasText(version) && "0" != version) {
                        tncVersion = version
                    }
                }
            }

            // Enrich with any previously fetched leaderboard data
            val cachedLeaderboard = leaderboards[race.id]
            // Races with no saved leaderboard keep whatever leaderboard the JSON gave them.
            if (cachedLeaderboard != null) {
                race.leaderboard = cachedLeaderboard
            }
        }

        return parsedRaces
    }

    private fun logStomp(msg: String) {
        MfLogger.debug(
            caller = this@MfCasinoRacesProvider,
            module = LogModule.STMP,
            message = { msg }
        )
    }

    /**
     * Routes incoming frames by their destination header: race topics are patched into the lists,
     * status and join replies are only logged, and anything else is logged as unknown.
     */
    private fun handleStompMessage(stompMessage: StompMessage) {
        val destination = stompMessage.findHeader("destination")

        logStomp(
            "Message received: \n" +
                    "-> type: $destination , \n" +
                    "-> message: $stompMessage"
        )
        when {
            destination != null && destination.startsWith("/topic/race.") -> handleRaceUpdate(
                stompMessage
            )

            destination == "generic.status" -> {

                logStomp(
                    "Received: ${stompMessage.findHeader("status-code")} " +
                            "for destination: $destination, payload: ${stompMessage.payload}"
                )
            }

            destination == "casino.races.join.reply" -> {
                logStomp("Join Game success")
            }

            else -> logStomp("Unknown reply message $destination received - Fix Your Code!")
        }
    }

    /**
     * Entry point to launch a single [MfCasinoRace]. Defers until LobbyEventBus
     * is ready, then prompts for terms and joins.
     */
    fun launchRace(race: MfCasinoRace, gameUUID: String? = null) {
        // raceRunning follows the race's own flag until a later step clears it.
        raceRunning = race.isRunning

        // Launching before games are ready is deferred, because races and the game selector need
        // the lobby's game list. Only one deferred launch is kept, so a second call replaces the
        // first.
        if (LobbyEventBus.isGamesReady()) {
            promptAndJoinRace(race, gameUUID)
        } else {
            pendingEventListener = object : EndpointListener() {
                override fun onEventGamesReady() {
                    pendingEventListener = null
                    promptAndJoinRace(race, gameUUID)
                }
            }
        }
    }

    /**
     * Prompts the user to accept race terms (if needed), then joins the race.
     */
    @JvmStatic
    private fun promptAndJoinRace(race: MfCasinoRace, gameUUID: String?) {
        // First: prompt for terms if needed, then join
        if (MfRAMService.getInstance().isLoggedIn()) {
            // Nothing happens for a logged-out player. A promotional rule refusal stops here after
            // its message has been shown.
            if (checkPromoRules()) {
                fetchTncIfNeeded(false) { promptForTerms ->
                    if (promptForTerms) {
                        // Store the launch action and prompt for terms
                        setRaceRunning(false)
                        // When terms must be shown, the launch is held in the dialog callback,
                        // which checks login again before launching.
                        showRacesTermsPrompt(onAccepted = { joinRaceWithGame(race, gameUUID) })
                    } else {
                        // No terms prompt needed, launch directly
                        requestGameLaunch(race, gameUUID)
                    }
                }
            }
        }
    }

    /**
     * Wraps the launch in a DeferredAction, which runs openRaceGame.
     */
    private fun requestGameLaunch(race: MfCasinoRace, gameUUID: String?) {
        val awaitingLogin = DeferredAction()
        awaitingLogin.start { openRaceGame(race, gameUUID) }
    }

    private fun openRaceGame(
        race: MfCasinoRace,
        gameUUID: String?
    ) {
        // A given game UUID goes straight to launchRaceVariant. Otherwise the number of games
        // decides: several open the selector screen for this race, one is joined directly, and
        // none does nothing.
        if (gameUUID != null) {
            raceRunning = false
            MfLogger.info(
                caller = this,
                module = LogModule.CASINO_RACES,
                optionalModules = arrayOf(LogModule.DEEP_LINKS, LogModule.UGC),
                message = { "UGC - launch race ${race.id} with game $gameUUID" }
            )
            launchRaceVariant(race.id, gameUUID)
        } else {
            val raceGames = race.games
            if (raceGames.size > 1) {
                // Multi-game race — show game selector
                val specialScreenParams = ScreenActionHandler.createScreenAction("sn.races-select-game")
                specialScreenParams.addProperty("raceID", race.id)
                Navigator2.getInstance().handleAction(null, specialScreenParams)
                raceRunning = false
            } else if (raceGames.size == 1) {
                // Single-game race — join directly
                MfLogger.info(
                    caller = this@MfCasinoRacesProvider,
                    module = LogModule.CASINO_RACES,
                    optionalModules = arrayOf(LogModule.UGC),
                    message = { "UGC - launch single game race ${race.id}" }
                )
                joinGameVariant(race.id, raceGames[0])
            }
        }
    }

    /**
     * Convenience entry-point: locates the race by ID then delegates to
     * [launchRace] once connected.
     */
    @JvmStatic
    fun launchGameForRace(raceId: String, gameUUID: String?) {
        // An unknown race ID does nothing. Otherwise the launch waits until ConnectivityGuard
        // reports a connection.
        races.find { it.id == raceId }?.let { race ->
            ConnectivityGuard.runWhenConnected(
                { launchRace(race, gameUUID) },
                null,
                false
            )
        }
    }

    /**
     * After a successful login check, logs the join and fetches the player's races again, so
     * isInUserRaces can reflect it; the throttle may postpone that fetch.
     */
    private fun joinGameVariant(raceId: String, variant: MfCasinoRaceGame) {
        withLogin(ResponseCallback { _, _, error ->
            if (error != null) {
                handleRacesError(error)
            } else {
                logStomp("Join race $raceId with game ${variant.gameUuid()}")
                fetchUserRaces()
            }
        })
    }

    /**
     * Launch the user in a race, but only with the given [gameUUID].
     *
     * [gameUUID] is matched against the games of [MfCasinoRace.getGames], see [MfCasinoRaceGame.gameUuid].
     */
    @JvmStatic
    fun launchRaceVariant(raceID: String, gameUUID: String?) {
        // First looks for a game matching gameUUID, then falls back to the race's own variant from
        // getRaceGameId; the join is skipped when the race or both lookups come up empty.
        val race = races.find { it.id == raceID }
        val games = race?.games
        var game: MfCasinoRaceGame? = null
        if (race != null && games != null) {
            game = games.find { it.gameUuid() == gameUUID }
        }

        MfLogger.info(
            caller = this@MfCasinoRacesProvider,
            module = LogModule.UGC,
            message = {
                "UGC - launch race with selected game (From deeplink or multirace) with id $raceID"
            }
        )

        if (game == null) {
            game = race
                ?.games
                ?.find { it.gameUuid() == getRaceGameId(raceID) }
        }

        if (race != null && game != null) {
            joinGameVariant(race.id, game)
        }
    }

    /**
     * Stores the accept callback in dialogDelegate before opening the terms screen; accepting
     * clears it, then runs the launch.
     */
    private fun showRacesTermsPrompt(onAccepted: () -> Unit) {
        dialogDelegate = object : MfDialogServiceDelegate() {
            override fun onAccept() {
                dialogDelegate = null
                onAccepted()
            }
        }
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.prompt-races-terms"))
    }

    /**
     * The race ID is the destination header minus "/topic/race.". For example, "/topic/race.123"
     * gives "123". Both lists are patched separately, so a race in either or both is updated, and
     * a notice is posted only for a list that changed.
     */
    @Synchronized
    private fun handleRaceUpdate(stompMessage: StompMessage) {
        val payload = stompMessage.payload
        val headerKey = stompMessage.stompHeaders.firstOrNull { it.key == "destination" }?.value
        val raceIdFromHeaders = headerKey?.let { destination ->
            destination.removePrefix("/topic/race.") // Remove the prefix to get a raw race id
        }

        raceIdFromHeaders?.let { raceId ->
            val patchedRaces = patchRace(
                currentRaces = races, raceId = raceId, patchData = payload
            )
            patchedRaces?.let {
                races = it
                App.sHandler.post { notifyRacesChanged() }
            }

            val patchedUserRaces = patchRace(
                currentRaces = userRaces, raceId = raceId, patchData = payload
            )
            patchedUserRaces?.let {
                userRaces = it
                App.sHandler.post { notifyUserRacesChanged() }
            }
        }
    }

    private fun notifyRacesChanged() {
        RacesChangeNotifier.notifyChanged()
    }

    private fun joinRaceWithGame(race: MfCasinoRace, gameUUID: String?) {
        withLogin(ResponseCallback { _, _, error ->
            if (error != null) {
                handleRacesError(error)
            } else {
                requestGameLaunch(race, gameUUID)
            }
        })
    }

    private fun notifyUserRacesChanged() {
        RacesChangeNotifier.notifyChanged()
    }

    fun refreshRaces(loadUserRaces: Boolean) {
        refreshRacesIfDue(loadUserRaces)
    }

    /**
     * Runs on logout, and on login only in connection state 0; clears subscriptions and empties
     * the player's races but leaves the full race list alone.
     */
    private fun resetRacesState() {
        subscribedRaceIds.clear()
        setUserRacesJson(JsonArray())
    }

    /**
     * A leaderboard is only saved when the reply has no error and is a List; null entries are
     * dropped, and a failure leaves the old entry.
     */
    private fun fetchRaceDetails(raceId: String) {
        withLogin(ResponseCallback { _, leaderboard, error ->
            if (error == null && leaderboard is List<*>) {
                leaderboards[raceId] = leaderboard.filterNotNull()
            }
        })
    }

    /**
     * Disposes any old timer first, so two timers never run at once. The first tick comes one
     * interval after the start, and each tick calls refreshRacesIfDue on the main thread. Errors
     * go to ErrorReporter, which ends the timer.
     */
    private fun startRefreshTimer(refreshInterval: Long) {
        disposeRefreshSubscription()
        refreshSubscription = Flowable.interval(refreshInterval, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refreshRacesIfDue() }, ErrorReporter::report)
    }

    fun setRaceRunning(raceRunning: Boolean) {
        this.raceRunning = raceRunning
    }

    fun setRaces(races: List<MfCasinoRace>) {
        this.races = races
    }

    /**
     * Leaderboards are only requested for a signed-in player.
     */
    fun requestRaceUpdate(raceId: String) {
        if (MfRAMService.getInstance().isLoggedIn()) {
            fetchRaceDetails(raceId)
        }
    }

    fun getRaces(): List<MfCasinoRace> {
        return races
    }

    fun getUserRaces(): List<MfCasinoRace> {
        return userRaces
    }

    fun isRaceRunning(): Boolean {
        return raceRunning
    }

    fun isInUserRaces(raceId: String): Boolean {
        return userRaces.any { it.id == raceId }
    }

    /**
     * fetchTncIfNeeded(true) always calls back, so this always ends in a forced refresh and
     * ignores the terms result.
     */
    fun reloadRaces() {
        fetchTncIfNeeded(true) { refreshRacesIfDue(true, true) }
    }

    /**
     * Reports true when web cookies were obtained without error, and false when logged out or on a
     * failed cookie fetch.
     */
    fun checkLoginThen(onAcceptSuccess: (Boolean) -> Unit) {
        withLogin(ResponseCallback { _, _, error ->
            onAcceptSuccess(error == null)
        })
    }

    /**
     * Each list is fetched at most once every 5 seconds. For example, with lastRacesFetch at 1000,
     * a call at 5500 skips (6000 < 5500 is false) and a call at 6001 fetches. forceRefresh skips
     * the wait for all races but not for the player's races, which also need a login. Each call
     * also clears raceRunning.
     */
    @Synchronized
    fun refreshRacesIfDue(loadUserRaces: Boolean = true, forceRefresh: Boolean = false) {
        val currentTime = System.currentTimeMillis()

        if (lastRacesFetch + 5000L < currentTime || forceRefresh) {
            lastRacesFetch = currentTime
            fetchAllRaces()
        }

        if (loadUserRaces && lastUserRacesFetch + 5000L < currentTime && MfRAMService.getInstance().isLoggedIn()) {
            lastUserRacesFetch = currentTime
            fetchUserRaces()
        }

        raceRunning = false
    }

}
