package com.elmedor.casinog.utils;

import android.text.SpannableString;
import android.text.Spanned;

import java.util.List;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The text with each of the spans over all of it.
     */
    public static CharSequence withSpans(CharSequence text, List<Object> spans) {
        SpannableString spanned = new SpannableString(text);
        for (Object span : spans) {
            spanned.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanned;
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

    /**
     * A value is not empty when its text is not.
     */
    public static boolean isNotEmpty(Object value) {
        return value != null && value.toString().length() > 0;
    }

    public static String emptyIfNull(String text) {
        return notNull(text);
    }

    public static boolean isNotNullOrEmpty(Object value) {
        return isNotEmpty(value);
    }

    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static String notNull(String text) {
        return text == null ? "" : text;
    }

    public static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Trimmed and lower-cased, for comparing names and ids; null stays null.
     */
    public static String normalize(String text) {
        return text == null ? null : text.trim().toLowerCase(java.util.Locale.ROOT);
    }

    public static String nonNull(String text) {
        return text == null ? "" : text;
    }

    public static String nullToEmpty(String text) {
        return nonNull(text);
    }

    /**
     * A postcode as it is stored: upper-cased, trimmed, its inner spaces collapsed to one.
     */
    public static String formatPostcode(String postcode) {
        return nonNull(postcode).trim().replaceAll("\\s+", " ").toUpperCase(java.util.Locale.ROOT);
    }

    public static String orDefault(String text, String fallback) {
        return text == null ? fallback : text;
    }

    public static String getEncoding() {
        return charsetName();
    }

    /**
     * Puts the value in place of every "%0" of the text.
     */
    public static String fillPlaceholder(String text, String value) {
        return text.replace("%0", nonNull(value));
    }
}
