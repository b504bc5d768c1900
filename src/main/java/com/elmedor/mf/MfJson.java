package com.elmedor.mf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-tolerant readers over Gson trees: a missing key, a null or a value of another type gives
 * null or the default instead of an exception.
 */
public final class MfJson {

    private MfJson() {
    }

    public static JsonElement getElement(JsonElement json, String key) {
        JsonObject object = toObjectOrNull(json);
        return object == null || key == null ? null : object.get(key);
    }

    public static JsonObject toObjectOrNull(JsonElement json) {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
    }

    public static boolean toBoolean(JsonElement json, boolean defaultValue) {
        return json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean() ? json.getAsBoolean() : defaultValue;
    }

    public static boolean getBoolean(JsonElement json, String key, boolean defaultValue) {
        return toBoolean(getElement(json, key), defaultValue);
    }
}
