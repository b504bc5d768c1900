package com.elmedor;

import ro.elmedor.casino.R;

/**
 * The ids of the views the engine looks up in its layouts.
 */
public final class ViewIds {
    public static final int tabTitle = R.id.tabTitle;
    public static final int tabIcon = R.id.tabIcon;

    private ViewIds() {
    }
}
