package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The leaderboards: the stars_web page, with the screen's params.
 */
public class MfWebLeaderBoardsFragment extends StarsWebFragment {

    public MfWebLeaderBoardsFragment init(String params) {
        initPage(STARS_WEB, "sn.leaderboards", true, "params", params);
        return this;
    }
}
