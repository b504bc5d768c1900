package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The ICE promotion: the stars_web page, with the screen's params.
 */
public class MfWebIceFragment extends StarsWebFragment {

    public MfWebIceFragment init(String params) {
        initPage(STARS_WEB, "sn.ice", true, "params", params);
        return this;
    }
}
