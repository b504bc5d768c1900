package com.elmedor;

import com.elmedor.mf.MfObservable;

/**
 * The base of the poker lobby's class-style notifications: an action of PokerLobbyManager, the
 * observable of the MfPokerDelegates, that each one performs on a delegate.
 */
public abstract class PokerNotification extends MfObservable.Action {

    public PokerNotification() {
        PokerLobbyManager.INSTANCE.super();
    }

    @Override
    public abstract void perform(Object observable);
}
