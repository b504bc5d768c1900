package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The page that explains why the location is needed. Its content comes with the screens' work;
 * until then it is empty.
 */
public class GeoJustifyFragment extends Fragment {

    public static GeoJustifyFragment newInstance(String url, String title, String screenName) {
        return new GeoJustifyFragment();
    }
}
