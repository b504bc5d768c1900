/*
 * Points the fragment at the sn.freemium page of STARS_WEB through the inherited initPage and
 * returns it for chaining.
 */
package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The freemium offers: the stars_web page.
 */
public class MfWebFreemiumFragment extends StarsWebFragment {

    public MfWebFreemiumFragment init() {
        initPage(STARS_WEB, "sn.freemium", true);
        return this;
    }
}
