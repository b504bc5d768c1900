package com.elmedor.mpbba.impl.components;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the app URLs and bridge messages that a web page sends.
 */
public final class WebViewScreenUtils {

    private WebViewScreenUtils() {
    }

    /**
     * The segments of a path, without empty ones: "minigames/ticket/a" gives [minigames, ticket, a].
     */
    @NonNull
    public static String[] splitPath(@NonNull String path) {
        List<String> tokens = new ArrayList<>();
        for (String token : path.split("/")) {
            if (!token.isEmpty()) {
                tokens.add(token);
            }
        }
        return tokens.toArray(new String[0]);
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
