package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

/**
 * A casino race's page (its leaderboard, ...). Its content comes with the screens' work; until then
 * it is empty.
 */
public class CasinoRacesFragment extends Fragment {

    public static CasinoRacesFragment newInstance(int page, Long raceId) {
        return new CasinoRacesFragment();
    }
}
