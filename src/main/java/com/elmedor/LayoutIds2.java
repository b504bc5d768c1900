package com.elmedor;

import ro.elmedor.casino.R;

/**
 * The engine's layouts it inflates by id.
 */
public final class LayoutIds2 {
    public static final int lobbyBarTab = R.layout.lobby_bar_tab;
    public static final int environmentItem = R.layout.environment_item;
    public static final int questionItem = R.layout.question_item;
    public static final int ROOT = R.layout.lobby_rows;
    public static final int FOOTER = R.layout.lobby_footer;
    public static final int MAINTENANCE_BANNER = R.layout.lobby_maintenance_banner;
    public static final int fragmentSlotsLobby = R.layout.fragment_slots_lobby;
    public static final int tileItem = R.layout.poker_tile_item;

    private LayoutIds2() {
    }
}
