package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.WebRamFragment;

/**
 * The engine's RAM web screens. Which page each init opens comes with the web containers; until
 * then each init only hands the fragment back.
 */
public class MfWebRamFragment extends WebRamFragment {

    public MfWebRamFragment initRestrictPokerTableLimit() {
        return this;
    }

    public MfWebRamFragment initRestrictPokerTournamentBuyIn() {
        return this;
    }

    public MfWebRamFragment initAccountHandHistory() {
        return this;
    }

    public MfWebRamFragment initAccountTournamentHistory() {
        return this;
    }

    public MfWebRamFragment initAccountPlayingHistory() {
        return this;
    }

    public MfWebRamFragment initAams() {
        return this;
    }
}
