package com.elmedor.casinog.fragments;

/**
 * The page that asks for the app's update.
 */
public class UpdateRequestFragment extends WebScreenFragment {

    public static UpdateRequestFragment newInstance(String url, String title, String screenName) {
        return (UpdateRequestFragment) WebScreenFragment.initFragment(new UpdateRequestFragment(), url, title, screenName);
    }
}
