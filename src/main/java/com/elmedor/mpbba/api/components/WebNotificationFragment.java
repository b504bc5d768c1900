package com.elmedor.mpbba.api.components;

/**
 * The server's notification page (tier changes, unsolicited notices): the stars_web page.
 */
public class WebNotificationFragment extends StarsWebFragment {

    public WebNotificationFragment init() {
        initPage(STARS_WEB, "notification", true);
        return this;
    }
}
