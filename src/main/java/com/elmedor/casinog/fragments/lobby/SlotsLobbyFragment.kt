/*
 * Runs the slots lobby screen: it inflates the layout, attaches a loading indicator and wires
 * pull-to-refresh so that a forced reload goes to LobbyEventBus at most once per 10 seconds.
 * onViewCreated creates two listeners and onDestroyView destroys them. Bonus-game updates redraw
 * the rows without forcing. A lobby reload rechecks the casino-disabled flag and clears the
 * spinner 200 ms later. casinoDisabled caches the last flag value, so the outage banner is shown,
 * or scheduled to hide, only when that value changes.
 */
package com.elmedor.casinog.fragments.lobby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmedor.AuxStateListener
import com.elmedor.KeyProvider
import com.elmedor.LayoutIds
import com.elmedor.RandomHolder
import com.elmedor.ScreenTracker
import com.elmedor.ViewIds
import com.elmedor.casinog.App
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.BannerPolicy
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.LoadingIndicator
import com.elmedor.mf.LobbyEventBus
import com.elmedor.mf.LobbyRefresher
import com.elmedor.mf.MfCashierServiceDelegate
import com.elmedor.mf.MfCasinoBonusGameDelegate
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mpbba.api.FragmentDelegate

open class SlotsLobbyFragment : AbstractLobbyFragment() {

    private var casinoBonusGameDelegate: MfCasinoBonusGameDelegate? = null
    internal var cashierServiceDelegate: MfCashierServiceDelegate? = null
    private var lobbyReloadListener: AuxStateListener? = null

    override fun getLobbyKind(): String = "slots"
    override fun getPayloadKey(): String = "rows_slots"
    override fun shouldForceUpdateOnBrandedLobbiesUpdated(): Boolean = false

    /**
     * Starting at 0 means the first pull after the fragment is created always passes the throttle.
     */
    private var lastRefreshTimeMillis: Long = 0
    /**
     * Holds the CASINO_DISABLED flag value last acted on. updateBanner runs only when the flag
     * differs from it.
     */
    private var casinoDisabled: Boolean = false

    //Report name to GAI
    private var currentGaiScreenName = "sn.slots"
    override fun gaiScreenName(): String = currentGaiScreenName


    override fun isDrawerEnabled(drawerType: FragmentDelegate.DrawerType?) = false

    companion object {
        //Bundle key for the screen name
        private val screenNameKey = KeyProvider.createKey()

        @JvmStatic
        fun newInstance(gaiScreenName: String = "sn.slots"): SlotsLobbyFragment {
            val newFragment = SlotsLobbyFragment()
            // The name is set on the field rather than in the arguments, so after recreation it
            // comes back only through the saved-state bundle.
            newFragment.currentGaiScreenName = gaiScreenName
            return newFragment
        }
    }

    override fun onResume() {
        super.onResume()

        checkCasinoDisabled()

        if (FeatureFlag.LOAD_LOBBIES_WHEN_PRESENTED.on()) {
            // The lobby is marked loaded before redrawing, so later resumes skip the forced
            // redraw.
            if(!MfLobbyServiceExt.isLobbyLoaded("slots")) {
                MfLobbyServiceExt.setLobbyLoaded("slots")
                redrawRows(true)
            }
        }
    }

    override fun onDestroyView() {
        //Unregister all delegates related to this
        casinoBonusGameDelegate?.destroy()
        casinoBonusGameDelegate = null

        lobbyReloadListener?.destroy()
        lobbyReloadListener = null

        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentSlotsLobby, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(screenNameKey, currentGaiScreenName)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //reset to false until checked
        casinoDisabled = false

        val indicator = LoadingIndicator(gaiScreenName())
        loadingIndicator = indicator
        indicator.attach(view, layoutInflater, savedInstanceState)

        initDelegates()

        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        swipeRefresh?.setOnRefreshListener { refreshWithThrottle(this, swipeRefresh) }

        // Restore instance:
        if (savedInstanceState != null) {
            // This overwrites the default "sn.slots" that a recreated instance starts with.
            savedInstanceState.getString(screenNameKey)?.let {
                currentGaiScreenName = it
            }
        }

    }
    private fun refreshWithThrottle(fragment: SlotsLobbyFragment, swipeRefresh: SwipeRefreshLayout){
        val now = System.currentTimeMillis()
        // The comparison is strict. With a last refresh at 0 ms, a pull at 5000 ms gives 5000,
        // which is not over 10000, so the spinner is stopped and no reload is sent.
        if (now - fragment.lastRefreshTimeMillis > 10000) {
            //pull to refresh casino
            fragment.lastRefreshTimeMillis = now
            LobbyEventBus.notifyRefresh(forceReload = true)
        } else {
            swipeRefresh.isRefreshing = false
        }
    }
    private fun initDelegates() {
        //Redraw rows when the bonus games are updated
        casinoBonusGameDelegate = object : MfCasinoBonusGameDelegate() {
            override fun onEventBonusGamesUpdated() {
                redrawRows(false)
            }
        }

        lobbyReloadListener = object: AuxStateListener() {

            private fun stopRefreshing(fragment : SlotsLobbyFragment) {
                fragment.view?.let {
                    (it.findViewById<View>(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
                }
            }

            override fun onLobbyReload(identical: Boolean) {
                // Checked here because a reload may change the outage flag.
                checkCasinoDisabled()

                //Stop the refresh indicator shortly after the reload
                App.sHandler.postDelayed({
                    stopRefreshing(this@SlotsLobbyFragment)},
                    200L
                )
            }
        }
    }

    protected fun checkCasinoDisabled() {
        val disabled = FeatureFlag.CASINO_DISABLED.on()

        if (disabled != casinoDisabled) {
            casinoDisabled = disabled
            updateBanner(disabled)
        }
    }

    private fun updateBanner(isBannered: Boolean) {
        // With no footer view, neither the lobby refresh nor any banner change happens.
        val banner = footerView ?: return

        // The refresh runs on both paths, whether showing or hiding.
        LobbyRefresher.refresh()

        // The banner shows only when the flag is on and BannerPolicy does not suppress it. When it
        // is suppressed, the else branch can hide a banner that is still visible.
        if (isBannered && !BannerPolicy.isSuppressed()) {
            banner.visibility = View.VISIBLE
            banner.bringToFront()
            val text = banner.findViewById<TextView>(ViewIds.bannerText)

            //Show description and apply style
            text?.text = MfLobbyService.getInstance().casinoOutageDescription
            StyleApplier.apply(banner, "casino_banner")

        } else if (banner.visibility == View.VISIBLE) {
            //Hide the banner after a random number of seconds
            var minInterval: Int = MfLobbyService.getInstance().casinoOutageUpdateIntervalMin
            var maxInterval: Int = MfLobbyService.getInstance().casinoOutageUpdateIntervalMax
            //Replace zeros with defaults
            if (minInterval == 0) minInterval = 1
            if (maxInterval == 0) maxInterval = 10
            //If illogical numbers, replace with default
            if (minInterval > maxInterval) {
                minInterval = 1
                maxInterval = 10
            }
            // The range includes both ends and draws from RandomHolder, so 2..4 gives 2000, 3000
            // or 4000 ms.
            val timeoutMs = (minInterval..maxInterval).random(RandomHolder).toLong() * 1000
            App.sHandler.postDelayed({ hideView(banner) }, timeoutMs)
        }
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    override fun onPause() {
        // This clears the spinner so that it is not left running while the screen is paused.
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.isRefreshing = false
        super.onPause()
    }

    override fun onGamesReady() {
        // The forced redraw happens before the base class handles games-ready.
        redrawRows(true)

        super.onGamesReady()
    }

    override fun onFragmentFocusChanged(hasFocus: Boolean){
        super.onFragmentFocusChanged(hasFocus)
        if (hasFocus) {
            // Tracking happens only when focus is gained, not when it is lost.
            ScreenTracker.track(screenName)
        }
    }

    override fun canRedrawRows(): Boolean {
        // Redrawing waits until onResume, or other code, has marked the slots lobby loaded.
        return MfLobbyServiceExt.isLobbyLoaded("slots")
    }
}
