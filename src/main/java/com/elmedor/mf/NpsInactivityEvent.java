/*
 * Event that tells one AuxStateListener about an inactivity prompt; perform casts its argument and
 * calls onNpsInactivity, raised by MfLobbyService.postNpsInactivity.
 */
package com.elmedor.mf;

import com.elmedor.AuxStateListener;

class NpsInactivityEvent extends MfObservable.Action {
    final MfLobbyService owner;

    NpsInactivityEvent(MfLobbyService mfLobbyService) {
        mfLobbyService.super();
        this.owner = mfLobbyService;
    }

    public void dispatchNpsInactivity(AuxStateListener auxStateListener) {
        auxStateListener.onNpsInactivity();
    }

    @Override
    public void perform(Object listener) {
        dispatchNpsInactivity((AuxStateListener) listener);
    }
}
