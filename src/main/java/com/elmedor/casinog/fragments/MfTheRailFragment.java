package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The rail: poker tables to watch. Its content comes with the screens' work; until then it is
 * empty.
 */
public class MfTheRailFragment extends Fragment {

    public static MfTheRailFragment newInstance() {
        return new MfTheRailFragment();
    }
}
