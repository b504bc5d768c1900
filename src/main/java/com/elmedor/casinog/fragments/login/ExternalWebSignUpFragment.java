package com.elmedor.casinog.fragments.login;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The sign-up page of the brand's web site: the stars_web sign-up page, for a player who is not
 * logged in.
 */
public class ExternalWebSignUpFragment extends StarsWebFragment {

    public ExternalWebSignUpFragment init() {
        initPage(STARS_WEB, "sn.signup", false);
        return this;
    }
}
