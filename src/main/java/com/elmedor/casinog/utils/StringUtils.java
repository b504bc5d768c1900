package com.elmedor.casinog.utils;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The charset the engine reads its bundled and cached documents in.
     */
    public static String charsetName() {
        return "UTF-8";
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
