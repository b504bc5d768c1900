package com.elmedor.casinog.fragments.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * The responsible gaming message. Its content comes with the screens' work; until then it is empty.
 */
public class VoluntaryBanningPopupFragment extends DialogFragment {

    public static VoluntaryBanningPopupFragment newInstance(String url, String title, String screenName,
                                                            int callerId, boolean autoDismiss,
                                                            boolean showCloseBox) {
        return new VoluntaryBanningPopupFragment();
    }
}
