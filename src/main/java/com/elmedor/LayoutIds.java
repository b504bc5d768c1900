/*
 * Gathers layout resource IDs as int constants; most alias entries of the app's R.layout class.
 */
package com.elmedor;

import ro.elmedor.casino.R;

public abstract class LayoutIds {
    /**
     * These two are plain integer literals, so unlike the R-based entries below, they do not
     * change when R is regenerated.
     */
    public static final int firstLayoutId = 2131427343;
    public static final int secondLayoutId = 2131427368;
    public static final int passwordRulesPanel = R.layout.r2d_password_rules;
    public static final int lobbyBarTab = R.layout.lobby_bar_tab;
    public static final int environmentItem = R.layout.environment_item;
    public static final int questionItem = R.layout.question_item;
    public static final int ROOT = R.layout.lobby_rows;
    public static final int FOOTER = R.layout.lobby_footer;
    public static final int MAINTENANCE_BANNER = R.layout.lobby_maintenance_banner;
    public static final int fragmentSlotsLobby = R.layout.fragment_slots_lobby;
    public static final int tileItem = R.layout.poker_tile_item;
}
