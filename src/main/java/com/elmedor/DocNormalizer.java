/*
 * Each normalize method deep-copies a document's JSON and walks the copy recursively. Every string
 * primitive is replaced by the TransformerEngine result in BOTH_TRANSFORM mode. Objects and arrays
 * are edited in place, while numbers, booleans and JSON nulls pass through untouched.
 * transformContents is public and mutates the object it is given, so callers wanting another mode
 * must copy first.
 */
package com.elmedor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.elmedor.casinog.models.ACMSConfigurationDoc;
import com.elmedor.casinog.models.GameLoaderDoc;
import com.elmedor.casinog.models.LobbyDoc;
import com.elmedor.casinog.models.StyleDoc;

import java.util.Map;

/**
 * Makes the copies of the ACMS documents the engine reads: the templates of the documents
 * resolved by the TransformerEngine. The documents passed in are left as they are.
 */
public final class DocNormalizer {

    private DocNormalizer() {
    }

    public static ACMSConfigurationDoc normalizeConfiguration(ACMSConfigurationDoc doc) {
        // A missing lobby or style yields a LobbyDoc or StyleDoc around null contents rather than
        // a null part; doc itself must be non-null here, unlike normalizeGameLoaderDoc, which
        // accepts null.
        return new ACMSConfigurationDoc(new LobbyDoc(normalized(doc.getLobby() != null ? doc.getLobby().getContents() : null)),
                new StyleDoc(normalized(doc.getStyle() != null ? doc.getStyle().getContents() : null)));
    }

    public static GameLoaderDoc normalizeGameLoaderDoc(GameLoaderDoc doc) {
        // The md5 is copied as is, so it still belongs to the unresolved document.
        return doc == null ? null : new GameLoaderDoc(new LobbyDoc(normalized(doc.getLoadersJson())), doc.getMd5());
    }

    private static JsonObject normalized(JsonObject contents) {
        if (contents == null) {
            return null;
        }
        // The copy is needed because transformContents rewrites the tree it walks; without it the
        // caller's document would change.
        JsonObject copy = contents.deepCopy();
        transformContents(copy, TransformMode.BOTH_TRANSFORM);
        return copy;
    }

    /**
     * Resolves the templates in every string of the object, in place.
     */
    public static void transformContents(JsonObject contents, TransformMode mode) {
        for (Map.Entry<String, JsonElement> entry : contents.entrySet()) {
            // Replacing the value through the entry leaves the key set alone, so the iteration is
            // not disturbed.
            entry.setValue(transformElement(entry.getValue(), mode));
        }
    }

    private static JsonElement transformElement(JsonElement element, TransformMode mode) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            transformContents(element.getAsJsonObject(), mode);
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                // Each slot is reassigned because a changed string comes back as a new primitive,
                // not an edited one.
                array.set(i, transformElement(array.get(i), mode));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            String transformed = TransformerEngine.transform(text, mode);
            // Only a changed text gets a new primitive; an unchanged string keeps its original
            // instance.
            if (!transformed.equals(text)) {
                return new JsonPrimitive(transformed);
            }
        }
        return element;
    }
}
