package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The rail: poker tables to watch. It stays empty: nothing in the poker client or its lobby gives
 * tables to watch (README).
 */
public class MfTheRailFragment extends Fragment {

    public static MfTheRailFragment newInstance() {
        return new MfTheRailFragment();
    }
}
