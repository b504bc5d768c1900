package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The rewards chests. Which page it opens comes with the web containers; until then its init only
 * hands the fragment back.
 */
public class MfWebStarsRewardsChestListFragment extends Fragment {

    public MfWebStarsRewardsChestListFragment init() {
        return this;
    }
}
