package com.elmedor.mpbba.impl.utils;

import android.os.Bundle;

/**
 * Bundle helpers for screen arguments.
 */
public final class NavigatorBundleUtils {

    private NavigatorBundleUtils() {
    }

    /**
     * The bundle itself, or a new empty one for null.
     */
    public static Bundle getBundle(Bundle bundle) {
        return bundle != null ? bundle : new Bundle();
    }
}
