package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The rewards program's information: the stars_web page.
 */
public class MfWebStarsRewardsInfoFragment extends StarsWebFragment {

    public MfWebStarsRewardsInfoFragment init() {
        initPage(STARS_WEB, "sn.starsrewards.info", true);
        return this;
    }
}
