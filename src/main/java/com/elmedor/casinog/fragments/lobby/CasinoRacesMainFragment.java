package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

/**
 * The casino races lobby. Its content comes with the screens' work; until then it is empty.
 */
public class CasinoRacesMainFragment extends Fragment {

    public static CasinoRacesMainFragment newInstance(boolean fromLobby) {
        return new CasinoRacesMainFragment();
    }
}
