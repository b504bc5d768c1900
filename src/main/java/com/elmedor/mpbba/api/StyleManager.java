package com.elmedor.mpbba.api;

import com.elmedor.casinog.App;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The PYR styles: stylesheets from the app's assets, each an object of named styles. A later
 * stylesheet replaces same-named styles of earlier ones; processing runs the transformers in the
 * order they were added.
 */
public class StyleManager {

    private static StyleManager instance;

    private final List<StyleTransformer> transformers = new ArrayList<>();
    private final Map<String, JsonObject> styles = new LinkedHashMap<>();

    public static void createInstance() {
        instance = new StyleManager();
    }

    public static void addTransformer(StyleTransformer transformer) {
        instance.transformers.add(transformer);
    }

    /**
     * Throws when the stylesheet is missing or is not an object of styles; the loaded styles are
     * then left as they were.
     */
    public static void load(String fileName, boolean clearPreviousStyle, boolean processStyles) throws IOException {
        JsonObject stylesheet;
        try (Reader reader = new InputStreamReader(App.getContext().getAssets().open(fileName), StandardCharsets.UTF_8)) {
            stylesheet = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, JsonObject> loaded = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : stylesheet.entrySet()) {
            loaded.put(entry.getKey(), entry.getValue().getAsJsonObject());
        }
        if (clearPreviousStyle) {
            instance.styles.clear();
        }
        instance.styles.putAll(loaded);
        if (processStyles) {
            for (StyleTransformer transformer : instance.transformers) {
                transformer.transform(instance.styles);
            }
        }
    }
}
