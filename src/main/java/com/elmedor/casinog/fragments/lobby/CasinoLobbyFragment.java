package com.elmedor.casinog.fragments.lobby;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * A casino lobby page, one per lobby screen name: the rows of "rows_casino", or of "rows_vegas"
 * for the vegas lobby.
 */
public class CasinoLobbyFragment extends AbstractLobbyFragment {

    private static final String SCREEN_NAME = "casinoLobby.screenName";
    private static final Map<String, CasinoLobbyFragment> instances = new HashMap<>();

    public static CasinoLobbyFragment getInstance(String screenName) {
        CasinoLobbyFragment fragment = instances.get(screenName);
        if (fragment == null) {
            fragment = newInstance(screenName);
            instances.put(screenName, fragment);
        }
        return fragment;
    }

    /**
     * A new one, for a pager that keeps its pages itself.
     */
    public static CasinoLobbyFragment newInstance(String screenName) {
        CasinoLobbyFragment fragment = new CasinoLobbyFragment();
        Bundle args = new Bundle();
        args.putString(SCREEN_NAME, screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public String gaiScreenName() {
        return requireArguments().getString(SCREEN_NAME, "sn.casino");
    }

    @Override
    protected String getPayloadKey() {
        return "sn.vegas".equals(gaiScreenName()) ? "rows_vegas" : "rows_casino";
    }
}
