package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The preset betting amounts screen. Its content comes with the screens' work; until then it is empty.
 */
public class PokerBettingButtonsFragment extends Fragment {

    public static PokerBettingButtonsFragment newInstance() {
        return new PokerBettingButtonsFragment();
    }
}
