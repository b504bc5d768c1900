package com.elmedor.casinog.fragments.starsweb;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The poker home games' web page: the stars_web page.
 */
public class HomeGamesWebFragment extends StarsWebFragment {

    public HomeGamesWebFragment initialize() {
        initPage(STARS_WEB, "sn.homegames-web", true);
        return this;
    }
}
