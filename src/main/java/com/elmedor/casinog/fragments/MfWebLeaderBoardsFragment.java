package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The leaderboards. Which page it opens comes with the web containers; until then its init only
 * hands the fragment back.
 */
public class MfWebLeaderBoardsFragment extends Fragment {

    public MfWebLeaderBoardsFragment init(String params) {
        return this;
    }
}
