package com.elmedor.mpbba.api.components;

/**
 * The MitID (Danish national ID) page: the stars_web page.
 */
public class MitIdWebFragment extends StarsWebFragment {

    public MitIdWebFragment() {
        initPage(STARS_WEB, "mitid", true);
    }
}
