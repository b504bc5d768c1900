package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The social casino's web lobby. Which page it opens comes with the web containers; until then its
 * init only hands the fragment back.
 */
public class WebCasinoLobbyFragment extends Fragment {

    public WebCasinoLobbyFragment initialize() {
        return this;
    }
}
