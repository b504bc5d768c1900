package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The control center of the games running side by side. Its content comes with the screens' work;
 * until then it is empty.
 */
public class GamesControlCenterFragment extends Fragment {

    public static GamesControlCenterFragment newInstance() {
        return new GamesControlCenterFragment();
    }
}
