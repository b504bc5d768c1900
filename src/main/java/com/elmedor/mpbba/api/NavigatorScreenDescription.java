package com.elmedor.mpbba.api;

import java.util.ArrayList;

/**
 * One screen in the navigator's tree: its tag and the screens shown under it.
 */
public class NavigatorScreenDescription {

    private final String screenTag;
    private final ArrayList<NavigatorScreenDescription> children = new ArrayList<>();
    private String screenName;
    private ScreenType type;

    public NavigatorScreenDescription(String screenTag) {
        this.screenTag = screenTag;
    }

    /**
     * A shown screen with its sn.* name (null where the screen has none) and how it is shown.
     */
    public NavigatorScreenDescription(String screenTag, String screenName, ScreenType type) {
        this(screenTag);
        this.screenName = screenName;
        this.type = type;
    }

    public String getScreenName() {
        return screenName;
    }

    public ScreenType getType() {
        return type;
    }

    /**
     * The index of the child on top, the one showing; -1 with none.
     */
    public int getCurrentChild() {
        return children.size() - 1;
    }

    public String getScreenTag() {
        return screenTag;
    }

    public ArrayList<NavigatorScreenDescription> getChildren() {
        return children;
    }
}
