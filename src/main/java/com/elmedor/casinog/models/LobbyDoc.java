package com.elmedor.casinog.models;

import com.google.gson.JsonObject;

/**
 * The JSON body of an ACMS document.
 */
public class LobbyDoc {

    private final JsonObject contents;

    public LobbyDoc(JsonObject contents) {
        this.contents = contents;
    }

    public JsonObject getContents() {
        return contents;
    }
}
