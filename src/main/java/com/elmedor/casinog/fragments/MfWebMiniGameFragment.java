package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.StarsWebFragment;
import com.elmedor.mpsrv.PYRMiniGameType;

/**
 * A mini game's web page: the page of the mini game's tag, with its type.
 */
public class MfWebMiniGameFragment extends StarsWebFragment {

    public MfWebMiniGameFragment init(String resolverTag, PYRMiniGameType type) {
        initPage(resolverTag, null, true, "type", type);
        return this;
    }
}
