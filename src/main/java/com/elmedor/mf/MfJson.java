/*
 * Static readers over Gson trees that test an element's kind (object, array or primitive) before
 * converting it. They return null, a fresh empty JsonObject, JsonArray or list, or the caller's
 * default when the kind or key does not match. Keyed and path lookups go through getElement, which
 * goes through toObjectOrNull, so a null or non-object at any step ends the walk with null. The
 * numeric readers catch Gson's NumberFormatException, and the conversion helpers near the end
 * create a new default Gson on each call.
 */
package com.elmedor.mf;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-tolerant readers over Gson trees: a missing key, a null or a value of another type gives
 * null, an empty container or the default instead of an exception.
 */
public final class MfJson {

    /**
     * There are no instances; every member is static.
     */
    private MfJson() {
    }

    public static boolean isObject(JsonElement json) {
        // JsonNull is a non-null element, but isJsonObject is false for it, so JSON null counts as
        // missing here.
        return json != null && json.isJsonObject();
    }

    public static boolean isArray(JsonElement json) {
        return json != null && json.isJsonArray();
    }

    public static JsonElement getElement(JsonElement json, String key) {
        JsonObject object = toObjectOrNull(json);
        // A key that holds JSON null returns JsonNull, not null. The to* readers then fall back to
        // their default, because JsonNull is not a primitive.
        return object == null || key == null ? null : object.get(key);
    }

    public static JsonElement getPath(JsonElement json, String... keys) {
        // The loop continues after a miss, and each later getElement on null returns null, so the
        // result stays null. With no keys, the input itself is returned.
        for (String key : keys) {
            json = getElement(json, key);
        }
        return json;
    }

    /**
     * The value at a dotted path, such as "args.value"; null where any step is missing.
     */
    public static JsonElement getValue(JsonElement json, String path) {
        // split takes a regex, hence the escaped dot, and path must not be null. "a.b" gives the
        // keys a and b, while "a..b" looks up an empty key at its middle step.
        return getPath(json, path.split("\\."));
    }

    /**
     * The text of each element; none for no array.
     */
    public static List<String> toStringList(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                // JSON null elements become null entries, so the list keeps the array's size and
                // order. An object element becomes its JSON text.
                list.add(toText(element));
            }
        }
        return list;
    }

    /**
     * The element at a dotted path such as "data.topCell".
     */
    public static JsonElement getElementAtPath(JsonElement json, String path) {
        return getValue(json, path);
    }

    public static boolean getBooleanAtPath(JsonElement json, String path) {
        // Only a real JSON boolean counts here, so the string "true" gives false.
        return toBoolean(getElementAtPath(json, path), false);
    }

    public static JsonObject toObjectOrNull(JsonElement json) {
        return isObject(json) ? json.getAsJsonObject() : null;
    }

    public static JsonObject toObject(JsonElement json) {
        // The element's own object is returned, not a copy, so writes through it reach the tree.
        // The fallback is a new detached object, so writes to it are lost.
        return isObject(json) ? json.getAsJsonObject() : new JsonObject();
    }

    public static JsonObject toJsonObject(JsonElement json) {
        return toObject(json);
    }

    public static JsonArray toArrayOrNull(JsonElement json) {
        return isArray(json) ? json.getAsJsonArray() : null;
    }

    public static JsonArray toArray(JsonElement json) {
        return isArray(json) ? json.getAsJsonArray() : new JsonArray();
    }

    /**
     * An empty object when the key is missing or not an object; callers read it without a check.
     */
    public static JsonObject getObject(JsonElement json, String key) {
        return toObject(getElement(json, key));
    }

    public static JsonArray getArray(JsonElement json, String key) {
        // A missing key gives a new empty array, so callers can iterate the result without a null
        // check.
        return toArray(getElement(json, key));
    }

    public static JsonElement first(JsonArray array) {
        return array == null || array.size() == 0 ? null : array.get(0);
    }

    public static JsonElement last(JsonArray array) {
        return array == null || array.size() == 0 ? null : array.get(array.size() - 1);
    }

    public static boolean toBoolean(JsonElement json, boolean defaultValue) {
        // Numbers, strings and JSON null all give the default.
        return json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean() ? json.getAsBoolean() : defaultValue;
    }

    /**
     * Numbers and numeric strings; anything else gives the default.
     */
    public static int toInt(JsonElement json, int defaultValue) {
        try {
            // A number primitive is truncated, so 4.7 gives 4. A string primitive is parsed, so
            // "42" gives 42, while "4.7", "abc" or true throw below and give the default.
            return json != null && json.isJsonPrimitive() ? json.getAsInt() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(JsonElement json, long defaultValue) {
        try {
            // These are the same rules as toInt, with the value widened to long.
            return json != null && json.isJsonPrimitive() ? json.getAsLong() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(JsonElement json, float defaultValue) {
        try {
            // Float.parseFloat is used for text, so the string "4.7" gives 4.7 here, whereas toInt
            // rejects it.
            return json != null && json.isJsonPrimitive() ? json.getAsFloat() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(JsonElement json, double defaultValue) {
        try {
            return json != null && json.isJsonPrimitive() ? json.getAsDouble() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String toStringOr(JsonElement json, String fallback) {
        // Numbers and booleans give their text, so 3 gives "3". Objects, arrays and JSON null give
        // the fallback.
        return json != null && json.isJsonPrimitive() ? json.getAsString() : fallback;
    }

    public static String toStringOrNull(JsonElement json) {
        return toStringOr(json, null);
    }

    /**
     * A primitive as its string, an object or array as its JSON text, null when missing.
     */
    public static String toText(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // Unlike toStringOr, containers are not dropped: an object {"a":1} gives its JSON text.
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }

    public static boolean getBoolean(JsonElement json, String key, boolean defaultValue) {
        return toBoolean(getElement(json, key), defaultValue);
    }

    public static int getInt(JsonElement json, String key, int defaultValue) {
        return toInt(getElement(json, key), defaultValue);
    }

    public static float getFloat(JsonElement json, String key, float defaultValue) {
        return toFloat(getElement(json, key), defaultValue);
    }

    public static double getNumber(JsonElement json, String key, double defaultValue) {
        return toDouble(getElement(json, key), defaultValue);
    }

    public static String getString(JsonElement json, String key) {
        return toStringOrNull(getElement(json, key));
    }

    public static String optString(JsonElement json, String key) {
        return getString(json, key);
    }

    public static JsonElement getMember(JsonElement json, String key) {
        return getElement(json, key);
    }

    public static String getStringOr(JsonElement json, String defaultValue) {
        return toStringOr(json, defaultValue);
    }

    public static float optFloat(JsonElement json, float defaultValue) {
        return (float) toDouble(json, defaultValue);
    }

    public static long getLong(JsonElement json, String key, long defaultValue) {
        return toLong(getElement(json, key), defaultValue);
    }

    public static JsonElement firstElement(JsonArray array) {
        return first(array);
    }

    public static String toStringOrDefault(JsonElement json, String fallback) {
        return toStringOr(json, fallback);
    }

    /**
     * The object a JSON text holds; an empty one for any other text, null included.
     */
    public static JsonObject parseObject(String text) {
        try {
            // Malformed text throws JsonSyntaxException, a JsonParseException subclass, which is
            // caught below. Valid JSON that is not an object, such as [1] or 5, passes through
            // toObject and yields an empty object.
            return toObject(text == null ? null : JsonParser.parseString(text));
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    public static String[] getStringArray(JsonElement json, String... keys) {
        // The keys are walked as in getPath, so with no keys the element itself is read as the
        // array. Elements that are not primitives become null entries.
        JsonArray array = toArray(getPath(json, keys));
        String[] strings = new String[array.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = toStringOrNull(array.get(i));
        }
        return strings;
    }

    /**
     * Plain Java values: strings, doubles, lists and maps.
     */
    public static ArrayList toList(JsonElement json) {
        // A non-array input becomes an empty JsonArray first, which gives an empty list.
        return new Gson().fromJson(toArray(json), ArrayList.class);
    }

    public static Map toMap(JsonElement json) {
        return new Gson().fromJson(toObject(json), HashMap.class);
    }

    /**
     * An object, or an array of [key, value] pairs, as a map; empty for anything else.
     */
    public static HashMap toHashMap(JsonElement json) {
        // Primitives and null skip Gson entirely and give a new empty map.
        return isObject(json) || isArray(json) ? new Gson().fromJson(json, HashMap.class) : new HashMap();
    }

    public static Object read(JsonReader reader, Type type) {
        // This reads one value and advances the reader past it.
        return new Gson().fromJson(reader, type);
    }

    public static String getStringOrDefault(JsonElement json, String key, String defaultValue) {
        return toStringOr(getElement(json, key), defaultValue);
    }

    public static boolean asBoolean(JsonElement json, boolean defaultValue) {
        return toBoolean(json, defaultValue);
    }

    public static String asString(JsonElement json) {
        return toStringOrNull(json);
    }

    public static JsonObject deepCopy(JsonObject json) {
        // Unlike the other helpers, this throws on a null argument. The copy shares no elements
        // with the input.
        return json.deepCopy();
    }

    public static String optString(JsonElement json) {
        return toStringOrNull(json);
    }

    public static int getInt(JsonElement json, int defaultValue) {
        return toInt(json, defaultValue);
    }

    public static String asStringOr(JsonElement json, String defaultValue) {
        return asStringOrDefault(json, defaultValue);
    }

    public static String asStringOrDefault(JsonElement json, String defaultValue) {
        return toStringOr(json, defaultValue);
    }

    public static JsonObject asObject(JsonElement json) {
        return toObject(json);
    }

    public static JsonObject orEmpty(JsonObject json) {
        return json != null ? json : new JsonObject();
    }

    public static JsonArray asArray(JsonElement json) {
        return toArray(json);
    }

    /**
     * The elements of an array; an empty list for anything else.
     */
    public static List<JsonElement> asList(JsonElement json) {
        List<JsonElement> list = new ArrayList<>();
        JsonArray array = toArrayOrNull(json);
        if (array != null) {
            // Element references are copied into a new list, so adding or removing entries leaves
            // the array unchanged, but changes inside an element are shared.
            array.forEach(list::add);
        }
        return list;
    }

    public static JsonElement getAt(List<JsonElement> list, int index) {
        // Out-of-range indexes, negatives included, give null. The list itself must not be null.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * The first object of an array whose key holds the value; null when none does.
     */
    public static JsonElement findByValue(JsonElement json, String key, String value) {
        for (JsonElement element : asList(json)) {
            // A null value never matches. The comparison uses the string form, so a numeric field
            // 5 matches "5", and non-object elements never match.
            if (value != null && value.equals(getString(element, key))) {
                return element;
            }
        }
        return null;
    }

    public static Object fromJson(JsonElement json, Class<?> type) {
        // A new Gson with default settings is built on each call, so fields are bound by their
        // Java names.
        return new Gson().fromJson(json, type);
    }
}
