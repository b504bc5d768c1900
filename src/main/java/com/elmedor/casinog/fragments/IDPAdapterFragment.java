package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The identity provider's adapter page. Only one is shown at a time: the tag of the last one
 * presented is kept. Its content comes with the screens' work; until then it is empty.
 */
public class IDPAdapterFragment extends Fragment {

    private static String lastFragmentTag;

    public static IDPAdapterFragment newInstance(String uri, String api, Long request, Boolean visible) {
        return new IDPAdapterFragment();
    }

    public static String getLastFragmentTag() {
        return lastFragmentTag;
    }

    public static void setLastFragmentTag(String tag) {
        lastFragmentTag = tag;
    }
}
