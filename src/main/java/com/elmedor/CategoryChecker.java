package com.elmedor;

import androidx.annotation.Nullable;

/**
 * Tells lobby categories apart by their ids.
 */
public final class CategoryChecker {

    private CategoryChecker() {
    }

    /**
     * A poker category ("poker-…"), which opens as a branded lobby.
     */
    public static boolean isBranded(@Nullable String categoryId) {
        return categoryId != null && categoryId.startsWith("poker-");
    }

    /**
     * The poker lists that no branded lobby names, by their category id: a tournament's
     * satellites, a search, the table finder's results and private (club) tables.
     */
    public static boolean isSatellites(@Nullable String listKey) {
        return isKind(listKey, "satellites");
    }

    public static boolean isSearch(@Nullable String listKey) {
        return isKind(listKey, "search");
    }

    public static boolean isWizard(@Nullable String listKey) {
        return isKind(listKey, "wizard");
    }

    public static boolean isPrivate(@Nullable String listKey) {
        return isKind(listKey, "private");
    }

    private static boolean isKind(@Nullable String listKey, String kind) {
        return listKey != null && GameCategory.of(listKey).categoryId().startsWith(kind);
    }
}
