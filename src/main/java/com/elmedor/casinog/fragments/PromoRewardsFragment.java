package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

import com.elmedor.mf.MfScreenNames;

/**
 * Promotions and rewards screen. Its content comes with the screens' work; until then it is empty.
 */
public class PromoRewardsFragment extends Fragment {

    public static PromoRewardsFragment newInstance() {
        return new PromoRewardsFragment();
    }

    public static PromoRewardsFragment newInstance(MfScreenNames.MfPresentationMode mode, String pageId) {
        return new PromoRewardsFragment();
    }
}
