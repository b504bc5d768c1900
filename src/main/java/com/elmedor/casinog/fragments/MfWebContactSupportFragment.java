package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.WebContactSupportFragment;

/**
 * Contacting support. Which page it opens comes with the web containers; until then its init only
 * hands the fragment back.
 */
public class MfWebContactSupportFragment extends WebContactSupportFragment {

    public MfWebContactSupportFragment init(String elementId, boolean resumeLogoutOnClose) {
        return this;
    }
}
