package com.elmedor.mpbba.api.utils;

import android.net.Uri;
import android.util.Log;

/**
 * URL helpers that never throw.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The parsed URI; null for a null or empty text, logged with the caller's name.
     */
    public static Uri safeParseUri(String caller, String url) {
        if (url == null || url.isEmpty()) {
            Log.w("UrlUtils", caller + ": no URL to parse");
            return null;
        }
        return Uri.parse(url);
    }
}
