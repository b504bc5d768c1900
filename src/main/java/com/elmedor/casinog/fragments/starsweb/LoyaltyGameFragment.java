package com.elmedor.casinog.fragments.starsweb;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The loyalty game: the stars_web page.
 */
public class LoyaltyGameFragment extends StarsWebFragment {

    public static LoyaltyGameFragment newInstance() {
        LoyaltyGameFragment fragment = new LoyaltyGameFragment();
        fragment.initPage(STARS_WEB, "sn.starsrewards.game", true);
        return fragment;
    }
}
