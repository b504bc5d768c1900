/*
 * Action carrying a tournament ticket count as a long: perform casts its argument to
 * EndpointListener and passes the count captured at construction to onEventTournamentTickets.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class TournamentTicketsNotifier extends MfObservable.Action
{
    TournamentTicketsNotifier(MfRAMService service, long ticketCount)
    {
        service.super();
        this.service = service;
        this.ticketCount = ticketCount;
    }

    @Override
    public void perform(Object arg)
    {
        notifyTournamentTickets((EndpointListener) arg);
    }


    public void notifyTournamentTickets(EndpointListener listener)
    {
        listener.onEventTournamentTickets(ticketCount);
    }


    final MfRAMService service;
    final long ticketCount;
}
