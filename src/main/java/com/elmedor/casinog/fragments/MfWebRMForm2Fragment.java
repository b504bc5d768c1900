package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The real-money form: the stars_web page, with the form's params.
 */
public class MfWebRMForm2Fragment extends StarsWebFragment {

    public MfWebRMForm2Fragment init(String params) {
        initPage(STARS_WEB, "sn.rmf", true, "params", params);
        return this;
    }
}
