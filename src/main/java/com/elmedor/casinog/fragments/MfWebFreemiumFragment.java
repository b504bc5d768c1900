package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The freemium offers. Which page it opens comes with the web containers; until then its init only
 * hands the fragment back.
 */
public class MfWebFreemiumFragment extends Fragment {

    public MfWebFreemiumFragment init() {
        return this;
    }
}
