package com.elmedor.mpbba.api.components;

/**
 * The page that connects the player's Twitch account: the stars_web page.
 */
public class TwitchFragment extends StarsWebFragment {

    public TwitchFragment init() {
        initPage(STARS_WEB, "sn.twitch", true);
        return this;
    }
}
