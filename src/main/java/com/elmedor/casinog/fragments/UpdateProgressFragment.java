package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The progress of an app update. Its content comes with the screens' work; until then it is empty.
 */
public class UpdateProgressFragment extends Fragment {

    public static UpdateProgressFragment newInstance() {
        return new UpdateProgressFragment();
    }
}
