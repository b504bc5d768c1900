package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The card of a casino game. It stays empty: its action hands it no game (README).
 */
public class GamesDetailsFragment extends Fragment {

    public static GamesDetailsFragment newInstance() {
        return new GamesDetailsFragment();
    }
}
