package com.elmedor.mpbba.api;

/**
 * What a screen shows in its navigation bar.
 */
public interface NavigationBarDelegate {

    String getTitleText();
}
