package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The choice of the account to log in with. Its content comes with the screens' work; until then it
 * is empty.
 */
public class IdentityChoiceFragment extends Fragment {

    public static IdentityChoiceFragment newInstance() {
        return new IdentityChoiceFragment();
    }
}
