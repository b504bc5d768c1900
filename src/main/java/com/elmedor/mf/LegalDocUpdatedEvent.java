/*
 * Event that tells one AuxStateListener the legal document was replaced; perform casts its
 * argument and calls onLegalDocUpdated, which MfLobbyService raises after storing a downloaded
 * document.
 */
package com.elmedor.mf;

import com.elmedor.AuxStateListener;

class LegalDocUpdatedEvent extends MfObservable.Action {
    final MfLobbyService owner;

    LegalDocUpdatedEvent(MfLobbyService mfLobbyService) {
        mfLobbyService.super();
        this.owner = mfLobbyService;
    }

    public void dispatchLegalDocUpdated(AuxStateListener auxStateListener) {
        auxStateListener.onLegalDocUpdated();
    }

    @Override
    public void perform(Object listener) {
        dispatchLegalDocUpdated((AuxStateListener) listener);
    }
}
