package com.elmedor.casinog.models;

import com.elmedor.LocalizedStrings;
import com.google.gson.JsonObject;

/**
 * A lobby entry with its variant, e.g. "casinoraces" or "search", its title (a text key), icon and
 * the action it carries.
 */
public class LobbyItem extends LobbyBaseItem {
    private String variant;
    private String title;
    private Icon icon;
    private JsonObject action;

    public String getVariant() {
        return variant;
    }

    /**
     * The title's text; null when the item has none.
     */
    public String getTitle() {
        return title == null ? null : LocalizedStrings.INSTANCE.localize(title);
    }

    public Icon getIcon() {
        return icon;
    }

    public JsonObject getAction() {
        return action;
    }
}
