package com.elmedor.mpbba.api.utils;

/**
 * Lets the configuration replace an address the server resolved.
 */
public final class UrlOverrideUtils {

    private UrlOverrideUtils() {
    }

    /**
     * The override when it is a web address of its own (an http or https URL); the URL otherwise,
     * e.g. when the override is the plain tag it was resolved for.
     */
    public static String overrideUrl(String url, String override) {
        if (override != null && (override.startsWith("https://") || override.startsWith("http://"))) {
            return override;
        }
        return url;
    }
}
