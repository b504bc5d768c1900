package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The rewards program's opt-in. Which page it opens comes with the web containers; until then its
 * init only hands the fragment back.
 */
public class MfWebStarsRewardsOptInFragment extends Fragment {

    public MfWebStarsRewardsOptInFragment init() {
        return this;
    }
}
