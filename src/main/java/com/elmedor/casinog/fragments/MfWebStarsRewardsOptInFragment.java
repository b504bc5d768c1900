package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The rewards program's opt-in: the stars_web page.
 */
public class MfWebStarsRewardsOptInFragment extends StarsWebFragment {

    public MfWebStarsRewardsOptInFragment init() {
        initPage(STARS_WEB, "sn.starsrewards.optin", true);
        return this;
    }
}
