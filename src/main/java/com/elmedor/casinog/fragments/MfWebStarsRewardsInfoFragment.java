package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The rewards program's information. Which page it opens comes with the web containers; until then
 * its init only hands the fragment back.
 */
public class MfWebStarsRewardsInfoFragment extends Fragment {

    public MfWebStarsRewardsInfoFragment init() {
        return this;
    }
}
