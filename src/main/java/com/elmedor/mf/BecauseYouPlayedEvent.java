/*
 * Event that tells one AuxStateListener the "because you played" content changed; perform casts
 * its argument to AuxStateListener and calls onBecauseYouPlayedUpdated on it.
 */
package com.elmedor.mf;

import com.elmedor.AuxStateListener;

class BecauseYouPlayedEvent extends MfObservable.Action {
    final MfLobbyService owner;

    BecauseYouPlayedEvent(MfLobbyService mfLobbyService) {
        mfLobbyService.super();
        this.owner = mfLobbyService;
    }

    public void dispatchBecauseYouPlayedUpdated(AuxStateListener auxStateListener) {
        auxStateListener.onBecauseYouPlayedUpdated();
    }

    @Override
    public void perform(Object listener) {
        dispatchBecauseYouPlayedUpdated((AuxStateListener) listener);
    }
}
