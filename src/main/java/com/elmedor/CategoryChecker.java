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
}
