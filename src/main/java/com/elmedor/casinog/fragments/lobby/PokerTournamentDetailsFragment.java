package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

/**
 * A poker tournament's details page (info, add-on, rebuy). Its content comes with the screens'
 * work; until then it is empty.
 */
public class PokerTournamentDetailsFragment extends Fragment {

    public static PokerTournamentDetailsFragment newInstance(String listId, String screenName) {
        return new PokerTournamentDetailsFragment();
    }
}
