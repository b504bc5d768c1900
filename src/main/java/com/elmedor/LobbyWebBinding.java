package com.elmedor;

import android.view.View;

import com.elmedor.casinog.views.MfWebView;

import ro.elmedor.casino.R;

/**
 * The views of a lobby web row (lobby_web): its web view.
 */
public final class LobbyWebBinding {
    public final View root;
    public final MfWebView webView;

    private LobbyWebBinding(View root) {
        this.root = root;
        webView = root.findViewById(R.id.lobbyWebView);
    }

    public static LobbyWebBinding bind(View root) {
        return new LobbyWebBinding(root);
    }
}
