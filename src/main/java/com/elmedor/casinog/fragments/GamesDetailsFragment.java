package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The card of a casino game. Its content comes with the screens' work; until then it is empty.
 */
public class GamesDetailsFragment extends Fragment {

    public static GamesDetailsFragment newInstance() {
        return new GamesDetailsFragment();
    }
}
