package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * A poker tournament's details, with its sub-screens. Its content comes with the screens' work;
 * until then it is empty.
 */
public class TournamentDetailsWrapperFragment extends Fragment {

    public static TournamentDetailsWrapperFragment newInstance() {
        return new TournamentDetailsWrapperFragment();
    }
}
