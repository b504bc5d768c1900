package com.elmedor.casinog.models;

import com.google.gson.JsonObject;

/**
 * The style part of the ACMS configuration document.
 */
public class StyleDoc {

    private final JsonObject contents;

    public StyleDoc(JsonObject contents) {
        this.contents = contents;
    }

    public JsonObject getContents() {
        return contents;
    }
}
