package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The choice of the game to play in a casino race. Its content comes with the screens' work; until
 * then it is empty.
 */
public class GamesSelectFragment extends Fragment {

    public static GamesSelectFragment newInstance(String raceId) {
        return new GamesSelectFragment();
    }
}
