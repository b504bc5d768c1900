/*
 * Action that signals the games are ready: perform casts its argument to EndpointListener and
 * invokes onEventGamesReady without arguments.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class GamesReadyNotifier extends MfObservable.Action
{

    GamesReadyNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyGamesReady((EndpointListener) arg);
    }


    public void notifyGamesReady(EndpointListener listener)
    {
        listener.onEventGamesReady();
    }


    final MfRAMService service;
}
