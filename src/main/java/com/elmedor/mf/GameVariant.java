package com.elmedor.mf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's variant: its backend category name ("name"; null when it has none) and the lobby
 * categories it is listed in ("categories").
 */
public class GameVariant {
    private final JsonObject json;

    public GameVariant(JsonObject json) {
        this.json = MfJson.toObject(json);
    }

    public String getName() {
        return MfJson.getString(json, "name");
    }

    public List<String> getCategories() {
        List<String> categories = new ArrayList<>();
        for (JsonElement category : MfJson.getArray(json, "categories")) {
            categories.add(MfJson.toStringOrNull(category));
        }
        return categories;
    }
}
