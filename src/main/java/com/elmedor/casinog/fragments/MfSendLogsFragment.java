package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * Sending the app's logs to support. Its content comes with the screens' work; until then it is
 * empty.
 */
public class MfSendLogsFragment extends Fragment {

    public static MfSendLogsFragment newInstance() {
        return new MfSendLogsFragment();
    }
}
