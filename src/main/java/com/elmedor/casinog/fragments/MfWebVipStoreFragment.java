package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

import com.elmedor.mf.MfScreenNames;

/**
 * The VIP store. Which page it opens comes with the web containers; until then its init only hands
 * the fragment back.
 */
public class MfWebVipStoreFragment extends Fragment {

    public MfWebVipStoreFragment init(MfScreenNames.MfPresentationMode mode) {
        return this;
    }
}
