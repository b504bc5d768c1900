package com.elmedor;

import com.google.gson.JsonObject;

/**
 * Listens to MfLobbyService's lobby events; each defaults to doing nothing.
 */
public abstract class AuxStateListener {

    public void onAuxStateUpdated() {
    }

    public void onBecauseYouPlayedUpdated() {
    }

    public void onLegalDocUpdated() {
    }

    public void onLobbyReload(boolean identical) {
    }

    public void onLobbyShowAll(JsonObject showAll) {
    }

    public void onLobbyTabChanged() {
    }

    public void onNpsInactivity() {
    }
}
