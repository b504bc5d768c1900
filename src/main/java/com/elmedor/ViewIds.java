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
    public static final int SCROLL_VIEW = R.id.lobbyScrollView;
    public static final int ROW_CONTAINER = R.id.lobbyRowContainer;
    public static final int MAINTENANCE_VIEW = R.id.lobbyMaintenance;
    public static final int MAINTENANCE_TEXT = R.id.lobbyMaintenanceText;
    public static final int FOOTER_VIEW = R.id.lobbyFooter;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int bannerText = R.id.bannerText;
    public static final int raceButton = R.id.raceButton;
    public static final int racesLabel = R.id.racesLabel;
    public static final int resultList = R.id.resultList;

    private ViewIds() {
    }
}
