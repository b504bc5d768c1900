package com.elmedor.casinog.fragments.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * The CRM message shown after login. Its content comes with the screens' work; until then it is
 * empty.
 */
public class ResizedPostLoginDialogFragment extends DialogFragment {

    public static ResizedPostLoginDialogFragment newInstance(String url, String title, String screenName) {
        return new ResizedPostLoginDialogFragment();
    }
}
