package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The progressive poker jackpots. Its content comes with the screens' work; until then it is empty.
 */
public class PokerProgressiveFragment extends Fragment {

    public static PokerProgressiveFragment newInstance() {
        return new PokerProgressiveFragment();
    }
}
