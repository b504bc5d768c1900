package com.elmedor.mpbba.impl.components;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reading the app URLs and bridge messages that a web page sends.
 */
public final class WebViewScreenUtils {

    private WebViewScreenUtils() {
    }

    /**
     * The segments of a path, empty ones included: "setSize/100//300" gives [setSize, 100, "", 300].
     */
    @NonNull
    public static String[] splitPath(@NonNull String path) {
        return path.split("/", -1);
    }

    /**
     * A URL a page asks the app to open, with its scheme.
     */
    public static class UriDetails {
        @NonNull
        public final Uri uri;
        @Nullable
        public final String scheme;

        private UriDetails(@NonNull Uri uri) {
            this.uri = uri;
            this.scheme = uri.getScheme();
        }

        /**
         * Null for no URI.
         */
        @Nullable
        public static UriDetails build(@Nullable Uri uri) {
            return uri == null ? null : new UriDetails(uri);
        }
    }
}
