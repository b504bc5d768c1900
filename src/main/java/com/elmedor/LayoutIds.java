package com.elmedor;

import ro.elmedor.casino.R;

public abstract class LayoutIds {
    /**
     * These values must match the app's compiled layout resource ids.
     */
    public static final int firstLayoutId = 2131427343;
    public static final int secondLayoutId = 2131427368;
    public static final int passwordRulesPanel = R.layout.r2d_password_rules;
}
