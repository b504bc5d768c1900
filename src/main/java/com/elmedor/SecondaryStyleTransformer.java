package com.elmedor;

import com.elmedor.mpbba.api.StyleTransformer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Second pass: an attribute whose value is "@name.attribute" takes that attribute's value from the
 * style "@name". References that do not resolve stay as they are.
 */
public class SecondaryStyleTransformer implements StyleTransformer {

    @Override
    public void transform(Map<String, JsonObject> styles) {
        for (JsonObject style : styles.values()) {
            for (Map.Entry<String, JsonElement> attribute : style.entrySet()) {
                JsonElement value = attribute.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("@")) {
                    String reference = value.getAsString();
                    int dot = reference.lastIndexOf('.');
                    JsonObject referenced = dot < 0 ? null : styles.get(reference.substring(0, dot));
                    JsonElement resolved = referenced == null ? null : referenced.get(reference.substring(dot + 1));
                    if (resolved != null) {
                        attribute.setValue(resolved);
                    }
                }
            }
        }
    }
}
