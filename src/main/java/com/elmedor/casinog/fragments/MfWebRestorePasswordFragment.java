package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.WebRamFragment;

/**
 * The restoring of a forgotten password. Which page it opens comes with the web containers; until
 * then its init only hands the fragment back.
 */
public class MfWebRestorePasswordFragment extends WebRamFragment {

    public MfWebRestorePasswordFragment init() {
        return this;
    }
}
