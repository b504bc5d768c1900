package com.elmedor.casinog.fragments.starsweb;

import androidx.fragment.app.Fragment;

/**
 * The loyalty program's details. Its content comes with the screens' work; until then it is empty.
 */
public class LoyaltyDetailsFragment extends Fragment {

    public static LoyaltyDetailsFragment newInstance() {
        return new LoyaltyDetailsFragment();
    }
}
