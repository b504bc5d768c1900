package com.elmedor.casinog.fragments.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * How to close the account. Its content comes with the screens' work; until then it is empty.
 */
public class CloseAccountInfoDialog extends DialogFragment {

    public static CloseAccountInfoDialog newInstance() {
        return new CloseAccountInfoDialog();
    }
}
