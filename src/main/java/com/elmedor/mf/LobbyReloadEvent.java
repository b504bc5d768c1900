/*
 * Event that passes a reload flag to one AuxStateListener through onLobbyReload and then refreshes
 * the logger configuration, so each call to perform also triggers one logger configuration update.
 */
package com.elmedor.mf;

import com.elmedor.AuxStateListener;

class LobbyReloadEvent extends MfObservable.Action {
    final MfLobbyService owner;
    final boolean reload;

    LobbyReloadEvent(MfLobbyService mfLobbyService, boolean z) {
        mfLobbyService.super();
        this.owner = mfLobbyService;
        this.reload = z;
    }

    public void dispatchLobbyReload(AuxStateListener auxStateListener) {
        auxStateListener.onLobbyReload(this.reload);
        MfLogger.INSTANCE.updateLogConfig();
    }

    @Override
    public void perform(Object listener) {
        dispatchLobbyReload((AuxStateListener) listener);
    }
}
