package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The opening of a rewards chest. Which page it opens comes with the web containers; until then its
 * init only hands the fragment back.
 */
public class MfWebChestAnimationFragment extends Fragment {

    public MfWebChestAnimationFragment init(String params) {
        return this;
    }

    public MfWebChestAnimationFragment init() {
        return this;
    }
}
