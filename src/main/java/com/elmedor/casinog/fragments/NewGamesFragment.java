package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The new games page. Its content comes with the screens' work; until then it is empty.
 */
public class NewGamesFragment extends Fragment {

    public static NewGamesFragment newInstance(String url, String title) {
        return new NewGamesFragment();
    }
}
