package com.elmedor;

import ro.elmedor.casino.R;

/**
 * The theme's colour resources the engine's views pick by state.
 */
public final class ThemeColors {
    public static final int tabSelected = R.color.tab_selected;
    public static final int tabUnselected = R.color.tab_unselected;

    private ThemeColors() {
    }
}
