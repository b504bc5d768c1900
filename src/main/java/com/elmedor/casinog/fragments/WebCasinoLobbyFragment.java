package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The social casino's web lobby: the stars_web page.
 */
public class WebCasinoLobbyFragment extends StarsWebFragment {

    public WebCasinoLobbyFragment initialize() {
        initPage(STARS_WEB, "sn.social-casino", true);
        return this;
    }
}
