package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The ICE promotion. Which page it opens comes with the web containers; until then its init only
 * hands the fragment back.
 */
public class MfWebIceFragment extends Fragment {

    public MfWebIceFragment init(String params) {
        return this;
    }
}
