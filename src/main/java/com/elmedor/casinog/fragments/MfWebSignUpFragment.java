package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The sign-up page. Which page it opens comes with the web containers; until then its init only
 * hands the fragment back.
 */
public class MfWebSignUpFragment extends Fragment {

    public MfWebSignUpFragment init() {
        return this;
    }
}
