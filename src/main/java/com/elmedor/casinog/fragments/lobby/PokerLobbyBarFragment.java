package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

/**
 * The poker lobby screen. Its content comes with the screens' work; until then it is empty.
 */
public class PokerLobbyBarFragment extends Fragment {

    public static PokerLobbyBarFragment newInstance() {
        return new PokerLobbyBarFragment();
    }
}
