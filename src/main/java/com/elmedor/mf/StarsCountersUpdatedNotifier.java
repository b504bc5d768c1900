/*
 * Action carrying a stars counter: the int given at construction is passed unchanged to
 * onEventStarsCountersUpdated on each EndpointListener handed to perform.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class StarsCountersUpdatedNotifier extends MfObservable.Action
{
    StarsCountersUpdatedNotifier(MfRAMService service, int starsCounter)
    {
        service.super();
        this.service = service;
        this.starsCounter = starsCounter;
    }

    @Override
    public void perform(Object arg)
    {
        notifyStarsCountersUpdated((EndpointListener) arg);
    }


    public void notifyStarsCountersUpdated(EndpointListener listener)
    {
        listener.onEventStarsCountersUpdated(starsCounter);
    }


    final MfRAMService service;
    final int starsCounter;
}
