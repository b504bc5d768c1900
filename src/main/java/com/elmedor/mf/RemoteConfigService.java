package com.elmedor.mf;

import com.google.gson.JsonObject;
import com.elmedor.casinog.models.StyleDoc;

/**
 * The styles of the applied lobby configuration, by style name.
 */
public class RemoteConfigService {
    private static final RemoteConfigService instance = new RemoteConfigService();

    private JsonObject styles = new JsonObject();

    public static RemoteConfigService getInstance() {
        return instance;
    }

    public void applyStyle(StyleDoc style) {
        styles = style != null && style.getContents() != null ? style.getContents() : new JsonObject();
    }

    public JsonObject getStyle(String name) {
        return getStyleJson(name);
    }

    /**
     * Null when the style is not defined.
     */
    public JsonObject getStyleJson(String name) {
        return name == null ? null : MfJson.toObjectOrNull(styles.get(name));
    }

    public JsonObject getConfig(String name) {
        return getStyleJson(name);
    }

    /**
     * The style, empty when it is not defined.
     */
    public static JsonObject getConfigObject(String name) {
        JsonObject style = instance.getStyleJson(name);
        return style == null ? new JsonObject() : style;
    }
}
