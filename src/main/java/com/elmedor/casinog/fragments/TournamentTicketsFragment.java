package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The account's tournament tickets. Its content comes with the screens' work; until then it is
 * empty.
 */
public class TournamentTicketsFragment extends Fragment {

    public static TournamentTicketsFragment newInstance() {
        return new TournamentTicketsFragment();
    }
}
