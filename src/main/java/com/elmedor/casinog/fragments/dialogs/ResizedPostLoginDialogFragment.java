/*
 * Gives the post-login web page its own fragment type. newInstance lets
 * WebScreenFragment.initFragment set the url, title and screen name, then casts the result back to
 * this type.
 */
package com.elmedor.casinog.fragments.dialogs;

import com.elmedor.casinog.fragments.ResizedWebScreenFragment;
import com.elmedor.casinog.fragments.WebScreenFragment;

/**
 * The CRM message's page shown after login.
 */
public class ResizedPostLoginDialogFragment extends ResizedWebScreenFragment {

    public static ResizedPostLoginDialogFragment newInstance(String url, String title, String screenName) {
        return (ResizedPostLoginDialogFragment) WebScreenFragment.initFragment(new ResizedPostLoginDialogFragment(), url, title, screenName);
    }
}
