package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The root of the running games' screens; there is one. Its content comes with the games' work;
 * until then it is empty.
 */
public class MfGameRootFragment extends Fragment {

    private static MfGameRootFragment instance;

    public static MfGameRootFragment getInstance() {
        if (instance == null) {
            instance = new MfGameRootFragment();
        }
        return instance;
    }

    public static boolean isShowing() {
        return instance != null && instance.isAdded() && !instance.isRemoving();
    }
}
