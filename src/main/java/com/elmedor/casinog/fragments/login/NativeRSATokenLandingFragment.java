package com.elmedor.casinog.fragments.login;

import androidx.fragment.app.Fragment;

/**
 * The RSA security token's start. Its content comes with the screens' work; until then it is empty.
 */
public class NativeRSATokenLandingFragment extends Fragment {

    public static NativeRSATokenLandingFragment newInstance() {
        return new NativeRSATokenLandingFragment();
    }
}
