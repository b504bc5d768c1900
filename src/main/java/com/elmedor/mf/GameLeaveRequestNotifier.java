/*
 * Action carrying a game id: perform casts its argument to EndpointListener and passes the id
 * captured at construction to onEventGameLeaveRequest.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class GameLeaveRequestNotifier extends MfObservable.Action
{
    GameLeaveRequestNotifier(MfRAMService service, String gameId)
    {
        service.super();
        this.service = service;
        this.gameId = gameId;
    }

    @Override
    public void perform(Object arg)
    {
        notifyGameLeaveRequest((EndpointListener) arg);
    }


    public void notifyGameLeaveRequest(EndpointListener listener)
    {
        listener.onEventGameLeaveRequest(gameId);
    }


    final MfRAMService service;
    final String gameId;
}
