package com.elmedor.casinog.fragments;

import com.elmedor.mf.MfScreenNames;
import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The VIP store: the stars_web page, with the presentation.
 */
public class MfWebVipStoreFragment extends StarsWebFragment {

    public MfWebVipStoreFragment init(MfScreenNames.MfPresentationMode mode) {
        initPage(STARS_WEB, "sn.vip", true, "mode", mode);
        return this;
    }
}
