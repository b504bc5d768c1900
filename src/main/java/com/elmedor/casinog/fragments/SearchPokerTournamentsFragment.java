package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The search of poker tournaments. Its content comes with the screens' work; until then it is
 * empty.
 */
public class SearchPokerTournamentsFragment extends Fragment {

    public static SearchPokerTournamentsFragment newInstance(String listId) {
        return new SearchPokerTournamentsFragment();
    }
}
