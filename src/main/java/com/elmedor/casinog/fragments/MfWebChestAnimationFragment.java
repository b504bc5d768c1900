package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The opening of a rewards chest: the stars_web page, with the chest's params when given.
 */
public class MfWebChestAnimationFragment extends StarsWebFragment {

    public MfWebChestAnimationFragment init(String params) {
        initPage(STARS_WEB, "sn.chest.opening", true, "params", params);
        return this;
    }

    public MfWebChestAnimationFragment init() {
        initPage(STARS_WEB, "sn.chest.opening", true);
        return this;
    }
}
