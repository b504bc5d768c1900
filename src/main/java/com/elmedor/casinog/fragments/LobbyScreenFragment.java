package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * A lobby screen built from the ACMS layout (settings and the like). Its content, and the use of
 * what it is opened with, come with the screens' work; until then it is empty.
 */
public class LobbyScreenFragment extends Fragment {

    public enum DisplayFlag {
        NONE
    }

    public static LobbyScreenFragment newInstance(String titleKey, String layout, boolean flag, String screenName, DisplayFlag displayFlag) {
        return new LobbyScreenFragment();
    }

    public static LobbyScreenFragment newInstance(String titleKey, String layout, boolean flag, String screenName,
                                                  DisplayFlag displayFlag, boolean withBanner, String target) {
        return new LobbyScreenFragment();
    }

    public static LobbyScreenFragment newInstance(String titleKey, String layout, boolean flag, String screenName,
                                                  DisplayFlag displayFlag, boolean withBanner, String target,
                                                  boolean showLeftBackButton) {
        return new LobbyScreenFragment();
    }
}
