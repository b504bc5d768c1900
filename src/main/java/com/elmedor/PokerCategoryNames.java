package com.elmedor;

import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The names the lobby configuration gives the poker categories ("cfg.poker_categories", each
 * category's key to an object with its "name"), by key.
 */
public final class PokerCategoryNames {

    public static final class Category {
        private final String name;

        Category(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private PokerCategoryNames() {
    }

    public static Map<String, Category> getCategories() {
        Map<String, Category> categories = new HashMap<>();
        JsonObject config = MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "poker_categories"));
        for (String key : config.keySet()) {
            categories.put(key, new Category(MfJson.getString(config.get(key), "name")));
        }
        return categories;
    }
}
