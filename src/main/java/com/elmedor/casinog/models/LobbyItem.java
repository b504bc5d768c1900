package com.elmedor.casinog.models;

/**
 * A lobby entry with its variant, e.g. "casinoraces" or "search".
 */
public class LobbyItem extends LobbyBaseItem {
    private String variant;

    public String getVariant() {
        return variant;
    }
}
