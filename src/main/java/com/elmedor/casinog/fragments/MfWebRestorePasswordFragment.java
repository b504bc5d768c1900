package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.WebRamFragment;

/**
 * The restoring of a forgotten password: a page for a player who is not logged in, so without a
 * token.
 */
public class MfWebRestorePasswordFragment extends WebRamFragment {

    public MfWebRestorePasswordFragment init() {
        return (MfWebRestorePasswordFragment) initRamScreen(getGenericSWBundle(null, 0L, false, false, "sn.forgot.pass"));
    }

    @Override
    protected boolean withToken() {
        return false;
    }
}
