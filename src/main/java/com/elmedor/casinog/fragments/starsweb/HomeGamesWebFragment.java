package com.elmedor.casinog.fragments.starsweb;

import androidx.fragment.app.Fragment;

/**
 * The poker home games' web page. Which page it opens comes with the web containers; until then its
 * initialize only hands the fragment back.
 */
public class HomeGamesWebFragment extends Fragment {

    public HomeGamesWebFragment initialize() {
        return this;
    }
}
