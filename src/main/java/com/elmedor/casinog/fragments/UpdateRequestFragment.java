package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The request to update the app. Its content comes with the screens' work; until then it is empty.
 */
public class UpdateRequestFragment extends Fragment {

    public static UpdateRequestFragment newInstance(String url, String title, String screenName) {
        return new UpdateRequestFragment();
    }
}
