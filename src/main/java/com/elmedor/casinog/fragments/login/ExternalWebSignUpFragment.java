package com.elmedor.casinog.fragments.login;

import androidx.fragment.app.Fragment;

/**
 * The sign-up page of the brand's web site. Which page it opens comes with the web containers;
 * until then its init only hands the fragment back.
 */
public class ExternalWebSignUpFragment extends Fragment {

    public ExternalWebSignUpFragment init() {
        return this;
    }
}
