package com.elmedor.casinog.fragments.starsweb;

import androidx.fragment.app.Fragment;

/**
 * The help center. Which page it opens comes with the web containers; until then its initialize
 * only hands the fragment back.
 */
public class HelpCenterFragment extends Fragment {

    public HelpCenterFragment initialize(String params) {
        return this;
    }
}
