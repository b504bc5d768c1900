package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The deposit prompt shown after login. Its content comes with the screens' work; until then it is
 * empty.
 */
public class MfPostLoginPopupFragment extends Fragment {

    public static MfPostLoginPopupFragment newInstance() {
        return new MfPostLoginPopupFragment();
    }
}
