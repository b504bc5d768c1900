package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * A casino lobby, one per lobby screen name. Its content comes with the lobby screens' work; until
 * then it is empty.
 */
public class CasinoLobbyFragment extends Fragment {

    private static final Map<String, CasinoLobbyFragment> instances = new HashMap<>();

    public static CasinoLobbyFragment getInstance(String screenName) {
        CasinoLobbyFragment fragment = instances.get(screenName);
        if (fragment == null) {
            fragment = new CasinoLobbyFragment();
            instances.put(screenName, fragment);
        }
        return fragment;
    }

    /**
     * A new one, for a pager that keeps its pages itself.
     */
    public static CasinoLobbyFragment newInstance(String screenName) {
        return new CasinoLobbyFragment();
    }
}
