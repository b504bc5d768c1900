package com.elmedor.mpbba.api;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One processing pass over all loaded styles, keyed by style name.
 */
public interface StyleTransformer {

    void transform(Map<String, JsonObject> styles);
}
