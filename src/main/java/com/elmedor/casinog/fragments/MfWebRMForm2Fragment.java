package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The real-money form. Which page it opens comes with the web containers; until then its init only
 * hands the fragment back.
 */
public class MfWebRMForm2Fragment extends Fragment {

    public MfWebRMForm2Fragment init(String params) {
        return this;
    }
}
