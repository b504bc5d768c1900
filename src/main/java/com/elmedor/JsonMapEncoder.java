/*
 * Builds a JsonObject from put calls that arrive in pairs: the first call of each pair must be a
 * JSON primitive whose content becomes the key, and the second is stored under that key.
 * getCurrentElement wraps the accumulated content map in a new JsonObject on each call.
 */
package com.elmedor;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

final class JsonMapEncoder extends JsonTreeWriter {
    /**
     * Flips on every put, so calls alternate key then value, starting with a key.
     */
    private boolean expectingKey = true;

    private String pendingKey;

    public JsonMapEncoder(JsonFormat json, Function1 nodeConsumer) {
        super(json, nodeConsumer);
    }

    @Override
    public JsonElement getCurrentElement() {
        return new JsonObject(getContentMap());
    }

    @Override
    public void putElement(String tag, JsonElement element) {
        if (expectingKey) {
            if (element instanceof JsonPrimitive) {
                pendingKey = ((JsonPrimitive) element).getContent();
                expectingKey = false;
            } else if (element instanceof JsonObject) {
                // Objects and arrays cannot serve as map keys, so each is reported with the
                // serializer descriptor of its kind.
                throw JsonErrors.invalidKeyKind(ObjectElementSerializer.INSTANCE.getDescriptor());
            } else if (element instanceof JsonArray) {
                throw JsonErrors.invalidKeyKind(ArrayElementSerializer.INSTANCE.getDescriptor());
            } else
                throw new NoBranchMatchedException();
        } else {
            getContentMap().put(pendingKey == null ? null : pendingKey, element);
            expectingKey = true;
        }
    }
}
