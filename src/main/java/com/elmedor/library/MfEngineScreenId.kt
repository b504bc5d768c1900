/*
 * Maps each screen a host can request to a fragment factory, a navigation name and a login flag.
 * Each constant stores a lambda, so the fragment is only created when fragmentCreator is invoked,
 * not when the enum loads. The web-based entries build a configured MfWebRamFragment and pass it
 * through ramScreen, which hands it to MfLobbyService with that constant's own screenName.
 */
package com.elmedor.library

import androidx.fragment.app.Fragment

import com.elmedor.casinog.fragments.LobbyScreenFragment
import com.elmedor.casinog.fragments.MfWebRamFragment
import com.elmedor.casinog.fragments.PokerBettingButtonsFragment
import com.elmedor.casinog.fragments.PromoRewardsFragment
import com.elmedor.casinog.fragments.lobby.PokerLobbyBarFragment
import com.elmedor.mf.MfLobbyService
import com.elmedor.mpbba.api.components.WebRamFragment

/**
 * A list of various screens a host app can request for its embedded MfEngine
 */
enum class MfEngineScreenId(internal val fragmentCreator: () -> Fragment, // to hold the available screens
                                               internal val screenName: String, // navigation value
                                               internal val authRequired: Boolean){ // flag that indicates if the screen required user to login before it can be displayed

    PokerLobby({ PokerLobbyBarFragment.newInstance() }, "sn.poker", false),
    /**
     * Since authRequired is true, MfEngineProtocol's getScreen with a callback requires a login
     * before this screen is presented.
     */
    PNRHub({ PromoRewardsFragment.newInstance() }, "sn.promo.rewards", true),

    /*SETTINGS*/
    PokerSettings({ LobbyScreenFragment.newInstance("TXTCLI_Settings",
        "settings-poker", true,
        "sn.settings-poker", LobbyScreenFragment.DisplayFlag.NONE) }, "sn.settings-poker", false),

    /**
     * The lambda calls ramScreen on the constant itself, so MfLobbyService receives screenName
     * "sn.change.poker.table.limits".
     */
    PokerTableLimits({
       PokerTableLimits.ramScreen(MfWebRamFragment().initRestrictPokerTableLimit())
    }, "sn.change.poker.table.limits", true),

    PokerTournBuyInLimits({
        PokerTournBuyInLimits.ramScreen(MfWebRamFragment().initRestrictPokerTournamentBuyIn())
    }, "sn.change.tourney.buyin.limits", true),
    /**
     * Built directly, like PokerLobby, without going through ramScreen.
     */
    PokerPresetBettingAmounts({PokerBettingButtonsFragment.newInstance()}, "sn.settings-betting-buttons", false),

    /*HISTORY*/
    PokerHandHistory({PokerHandHistory.ramScreen(MfWebRamFragment().initAccountHandHistory())}, "sn.hand-playing-history", true),
    PokerTournHistory({PokerTournHistory.ramScreen(MfWebRamFragment().initAccountTournamentHistory())}, "sn.tourn-playing-history", true),
    PokerPlayingHistory({PokerPlayingHistory.ramScreen(MfWebRamFragment().initAccountPlayingHistory())},"sn.playing.history", true),
    PokerADMHistory({PokerADMHistory.ramScreen(MfWebRamFragment().initAams())}, "sn.aams", true);

    /**
     * Private, so only the constants' own lambdas reach it; screenName always comes from the
     * constant the call is made on.
     */
    private fun ramScreen(ramFragment: WebRamFragment): WebRamFragment = MfLobbyService.getInstance().createWebFragment(ramFragment, screenName)
}
