package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The lobby's main screen, with its pages; there is one. Its content comes with the lobby screens'
 * work; until then it is empty and has no page to select.
 */
public class MfLobbyMainFragment extends Fragment {

    private static MfLobbyMainFragment instance;

    public static MfLobbyMainFragment getInstance() {
        if (instance == null) {
            instance = new MfLobbyMainFragment();
        }
        return instance;
    }

    public void selectLobbyPage(String pageId) {
    }
}
