package com.elmedor.mpbba.api;

import java.util.ArrayList;

/**
 * One screen in the navigator's tree: its tag and the screens shown under it.
 */
public class NavigatorScreenDescription {

    private final String screenTag;
    private final ArrayList<NavigatorScreenDescription> children = new ArrayList<>();

    public NavigatorScreenDescription(String screenTag) {
        this.screenTag = screenTag;
    }

    public String getScreenTag() {
        return screenTag;
    }

    public ArrayList<NavigatorScreenDescription> getChildren() {
        return children;
    }
}
