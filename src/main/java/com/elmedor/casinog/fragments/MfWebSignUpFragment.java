package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The sign-up page: the stars_web page, for a player who is not logged in.
 */
public class MfWebSignUpFragment extends StarsWebFragment {

    public MfWebSignUpFragment init() {
        initPage(STARS_WEB, "sn.signup", false);
        return this;
    }
}
