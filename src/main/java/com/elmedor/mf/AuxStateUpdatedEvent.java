/*
 * Event that tells one AuxStateListener its aux state changed; perform casts its argument and
 * calls onAuxStateUpdated, and the qualified super call binds the event to its lobby service.
 */
package com.elmedor.mf;

import com.elmedor.AuxStateListener;

class AuxStateUpdatedEvent extends MfObservable.Action {
    final MfLobbyService owner;

    AuxStateUpdatedEvent(MfLobbyService mfLobbyService) {
        mfLobbyService.super();
        this.owner = mfLobbyService;
    }

    public void dispatchAuxStateUpdated(AuxStateListener auxStateListener) {
        auxStateListener.onAuxStateUpdated();
    }

    @Override
    public void perform(Object listener) {
        dispatchAuxStateUpdated((AuxStateListener) listener);
    }
}
