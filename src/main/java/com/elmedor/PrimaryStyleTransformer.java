package com.elmedor;

import com.elmedor.mpbba.api.StyleTransformer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * First pass: a style naming a "parent" gets every attribute of its parent chain that it does not
 * set itself. An unknown parent or a cycle ends the chain.
 */
public class PrimaryStyleTransformer implements StyleTransformer {

    @Override
    public void transform(Map<String, JsonObject> styles) {
        for (JsonObject style : styles.values()) {
            Set<String> seen = new HashSet<>();
            JsonElement parentName = style.get("parent");
            while (parentName != null && parentName.isJsonPrimitive() && seen.add(parentName.getAsString())) {
                JsonObject parent = styles.get(parentName.getAsString());
                if (parent == null) {
                    break;
                }
                for (Map.Entry<String, JsonElement> attribute : parent.entrySet()) {
                    if (!style.has(attribute.getKey())) {
                        style.add(attribute.getKey(), attribute.getValue());
                    }
                }
                parentName = parent.get("parent");
            }
        }
    }
}
