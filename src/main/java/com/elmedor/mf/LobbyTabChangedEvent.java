/*
 * Event that tells one AuxStateListener the lobby tab changed; perform casts its argument to
 * AuxStateListener and calls onLobbyTabChanged, and the qualified super call binds it to the
 * service.
 */
package com.elmedor.mf;

import com.elmedor.AuxStateListener;

class LobbyTabChangedEvent extends MfObservable.Action {
    final MfLobbyService owner;

    LobbyTabChangedEvent(MfLobbyService mfLobbyService) {
        mfLobbyService.super();
        this.owner = mfLobbyService;
    }

    public void dispatchLobbyTabChanged(AuxStateListener auxStateListener) {
        auxStateListener.onLobbyTabChanged();
    }

    @Override
    public void perform(Object listener) {
        dispatchLobbyTabChanged((AuxStateListener) listener);
    }
}
