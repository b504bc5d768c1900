package com.elmedor.casinog.fragments;

/**
 * The page that explains why the location is needed.
 */
public class GeoJustifyFragment extends WebScreenFragment {

    public static GeoJustifyFragment newInstance(String url, String title, String screenName) {
        return (GeoJustifyFragment) WebScreenFragment.initFragment(new GeoJustifyFragment(), url, title, screenName);
    }
}
