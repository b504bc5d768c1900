package com.elmedor.casinog.fragments.starsweb;

import androidx.fragment.app.Fragment;

/**
 * The loyalty game. Its content comes with the screens' work; until then it is empty.
 */
public class LoyaltyGameFragment extends Fragment {

    public static LoyaltyGameFragment newInstance() {
        return new LoyaltyGameFragment();
    }
}
