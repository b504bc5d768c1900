/*
 * Action that signals updated tournament tickets without carrying a count: perform casts its
 * argument to EndpointListener and calls onEventTournamentTicketsUpdated.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class TournamentTicketsUpdatedNotifier extends MfObservable.Action
{
    TournamentTicketsUpdatedNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }


    @Override
    public void perform(Object arg)
    {
        notifyTournamentTicketsUpdated((EndpointListener) arg);
    }


    public void notifyTournamentTicketsUpdated(EndpointListener listener)
    {
        listener.onEventTournamentTicketsUpdated();
    }


    final MfRAMService service;
}
