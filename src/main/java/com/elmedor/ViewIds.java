package com.elmedor;

import ro.elmedor.casino.R;

/**
 * The ids of the views the engine looks up in its layouts.
 */
public final class ViewIds {
    public static final int tabTitle = R.id.tabTitle;
    public static final int tabIcon = R.id.tabIcon;

    public static final int environmentName = R.id.environmentName;
    public static final int environmentCheck = R.id.environmentCheck;
    public static final int fragmentContent = R.id.fragmentContent;
    public static final int answerInput = R.id.answerInput;
    public static final int questionsContainer = R.id.questionsContainer;

    private ViewIds() {
    }
}
