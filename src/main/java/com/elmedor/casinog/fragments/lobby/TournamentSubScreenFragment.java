package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

/**
 * A poker tournament's sub-screen (prizes). Its content comes with the screens' work; until then it
 * is empty.
 */
public class TournamentSubScreenFragment extends Fragment {

    public static TournamentSubScreenFragment newInstance(String listId, String screenName,
                                                          boolean showRegisterButton) {
        return new TournamentSubScreenFragment();
    }
}
