package com.elmedor;

import ro.elmedor.casino.R;

/**
 * The engine's layouts it inflates by id.
 */
public final class LayoutIds2 {
    public static final int lobbyBarTab = R.layout.lobby_bar_tab;

    private LayoutIds2() {
    }
}
