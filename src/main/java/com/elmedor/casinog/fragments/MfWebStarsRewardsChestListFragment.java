/*
 * Points the fragment at the sn.chests page of STARS_WEB through initPage, returning it so callers
 * can chain.
 */
package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The rewards chests: the stars_web page.
 */
public class MfWebStarsRewardsChestListFragment extends StarsWebFragment {

    public MfWebStarsRewardsChestListFragment init() {
        initPage(STARS_WEB, "sn.chests", true);
        return this;
    }
}
