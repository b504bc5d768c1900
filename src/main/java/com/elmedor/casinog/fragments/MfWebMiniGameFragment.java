package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

import com.elmedor.mpsrv.PYRMiniGameType;

/**
 * A mini game's web page. Its content comes with the screens' work; until then it is empty.
 */
public class MfWebMiniGameFragment extends Fragment {

    public MfWebMiniGameFragment init(String resolverTag, PYRMiniGameType type) {
        return this;
    }
}
