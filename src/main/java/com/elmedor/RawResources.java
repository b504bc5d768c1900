/*
 * Gathers the raw resource ids of the bundled lobby documents in one class, so callers name them
 * through these constants instead of through R.
 */
package com.elmedor;

import ro.elmedor.casino.R;

/**
 * The lobby documents bundled with the engine, used until the ACMS sends its own.
 */
public final class RawResources {

    /**
     * The layout, lobby config, base style and poker style documents each have a matching
     * additions document.
     */
    public static final int baseLayout = R.raw.base_layout;
    public static final int layoutAdditions = R.raw.layout_additions;
    public static final int pokerLayout = R.raw.poker_layout;
    public static final int lobbyConfig = R.raw.lobby_config;
    public static final int lobbyConfigAdditions = R.raw.lobby_config_additions;
    public static final int commonConfig = R.raw.common_config;
    public static final int baseStyle = R.raw.base_style;
    public static final int styleAdditions = R.raw.style_additions;
    public static final int pokerStyle = R.raw.poker_style;
    public static final int pokerStyleAdditions = R.raw.poker_style_additions;
    public static final int extraStyle = R.raw.extra_style;
    public static final int defaultLegal = R.raw.default_legal;
    public static final int defaultGameLoader = R.raw.default_game_loader;

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private RawResources() {
    }
}
