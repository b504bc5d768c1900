package com.elmedor;

import com.elmedor.mf.MfLobbyService;
import com.google.gson.JsonObject;

/**
 * Listens to MfLobbyService's lobby events from its construction until {@link #destroy()}; each
 * defaults to doing nothing.
 */
public abstract class AuxStateListener {

    public AuxStateListener() {
        MfLobbyService.getInstance().addObservable(this);
    }

    public void destroy() {
        MfLobbyService.getInstance().removeObservable(this);
    }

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
