package com.elmedor;

import ro.elmedor.casino.R;

/**
 * The engine's layouts it inflates by id.
 */
public final class LayoutIds2 {
    public static final int lobbyBarTab = R.layout.lobby_bar_tab;

    public static final int environmentItem = R.layout.environment_item;
    public static final int questionItem = R.layout.question_item;

    private LayoutIds2() {
    }
}
