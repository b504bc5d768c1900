package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * A running tournament's screens. Its content comes with the screens' work; until then it is empty.
 */
public class MfTournamentInPlayRootFragment extends Fragment {

    public static MfTournamentInPlayRootFragment newInstance(boolean showRegisterButton) {
        return new MfTournamentInPlayRootFragment();
    }
}
