package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.WebContactSupportFragment;
import com.elmedor.mpsrv.Authentication;

/**
 * Contacting support: the page of the caller's resolver tag, for any player. A support page shown
 * during a logout resumes the logout when it closes.
 */
public class MfWebContactSupportFragment extends WebContactSupportFragment {

    private static final String RESUME_LOGOUT_ON_CLOSE = "resumeLogoutOnClose";

    public MfWebContactSupportFragment init(String elementId, boolean resumeLogoutOnClose) {
        initPage(elementId, "sn.contact.support", false, RESUME_LOGOUT_ON_CLOSE, resumeLogoutOnClose);
        requireArguments().putBoolean(RESUME_LOGOUT_ON_CLOSE, resumeLogoutOnClose);
        return this;
    }

    @Override
    public void close() {
        super.close();
        if (requireArguments().getBoolean(RESUME_LOGOUT_ON_CLOSE)) {
            Authentication.resumeLogout();
        }
    }
}
