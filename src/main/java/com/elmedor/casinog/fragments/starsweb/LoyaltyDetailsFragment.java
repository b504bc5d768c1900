package com.elmedor.casinog.fragments.starsweb;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The loyalty program's details: the stars_web page.
 */
public class LoyaltyDetailsFragment extends StarsWebFragment {

    public static LoyaltyDetailsFragment newInstance() {
        LoyaltyDetailsFragment fragment = new LoyaltyDetailsFragment();
        fragment.initPage(STARS_WEB, "sn.starsrewards.details", true);
        return fragment;
    }
}
