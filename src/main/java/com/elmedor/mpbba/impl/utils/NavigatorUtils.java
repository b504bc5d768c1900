package com.elmedor.mpbba.impl.utils;

import androidx.fragment.app.Fragment;

/**
 * Navigation helpers.
 */
public final class NavigatorUtils {

    private NavigatorUtils() {
    }

    /**
     * The tag the navigator gave the fragment; null for no fragment.
     */
    public static String getTagFromFragment(Fragment fragment) {
        return fragment != null ? fragment.getTag() : null;
    }
}
