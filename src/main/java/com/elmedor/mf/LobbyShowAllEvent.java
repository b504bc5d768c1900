/*
 * Event that hands a JSON object to one AuxStateListener through onLobbyShowAll; the object is
 * stored when the event is built, so listeners in the same notification receive the same instance.
 */
package com.elmedor.mf;

import com.google.gson.JsonObject;
import com.elmedor.AuxStateListener;

class LobbyShowAllEvent extends MfObservable.Action {
    final MfLobbyService owner;
    final JsonObject object;

    LobbyShowAllEvent(MfLobbyService mfLobbyService, JsonObject jsonObject) {
        mfLobbyService.super();
        this.owner = mfLobbyService;
        this.object = jsonObject;
    }

    public void dispatchLobbyShowAll(AuxStateListener auxStateListener) {
        auxStateListener.onLobbyShowAll(this.object);
    }

    @Override
    public void perform(Object listener) {
        dispatchLobbyShowAll((AuxStateListener) listener);
    }
}
