package com.elmedor.mpbba.api;

/**
 * What a screen tells the navigator about itself.
 */
public interface FragmentDelegate {

    enum DrawerType {
        RIGHT
    }

    enum ScreenOrientation {
        ANY, PORTRAIT, LANDSCAPE
    }
}
