package com.elmedor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves template keys in the lobby documents with the registered transformers. A template is
 * "${group.key}" inside a string, e.g. "${system.country}"; a group without a transformer of the
 * transform mode stays as written.
 */
public final class TransformerEngine {
    private static final Pattern TEMPLATE = Pattern.compile("\\$\\{(\\w+)\\.([^}]*)\\}");
    private static final List<Transformer> transformers = new ArrayList<>();

    static {
        register(new SystemTransformer());
        register(new DynamicTransformer());
    }

    private TransformerEngine() {
    }

    public static synchronized void register(Transformer transformer) {
        transformers.add(transformer);
    }

    private static synchronized Transformer find(String group, TransformMode mode) {
        for (Transformer transformer : transformers) {
            if (transformer.getKey().equals(group) && mode.includes(transformer.staticTransformer())) {
                return transformer;
            }
        }
        return null;
    }

    /**
     * Replaces each template of the text whose group has a transformer of the mode.
     */
    public static String transform(String text, TransformMode mode) {
        Matcher matcher = TEMPLATE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Transformer transformer = find(matcher.group(1), mode);
            String value = transformer != null ? transformer.transform(matcher.group(2)) : matcher.group();
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * A condition list: "true" when any entry, a bare key of a transformer of the mode, resolves
     * to "true", else "false".
     */
    public static String evaluate(JsonArray conditions, TransformMode mode) {
        List<Transformer> candidates = new ArrayList<>();
        synchronized (TransformerEngine.class) {
            for (Transformer transformer : transformers) {
                if (mode.includes(transformer.staticTransformer())) {
                    candidates.add(transformer);
                }
            }
        }
        for (JsonElement condition : conditions) {
            for (Transformer transformer : candidates) {
                if ("true".equals(transformer.transform(condition.getAsString().trim()))) {
                    return "true";
                }
            }
        }
        return "false";
    }
}
