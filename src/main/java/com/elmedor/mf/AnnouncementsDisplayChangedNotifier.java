/*
 * Forwards an announcements-display change as an Action: perform casts its argument to
 * EndpointListener and calls its onEventAnnouncementsDisplayChanged hook, with the service as the
 * enclosing MfObservable.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class AnnouncementsDisplayChangedNotifier extends MfObservable.Action
{
    AnnouncementsDisplayChangedNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyAnnouncementsDisplayChanged((EndpointListener) arg);
    }


    public void notifyAnnouncementsDisplayChanged(EndpointListener listener)
    {
        listener.onEventAnnouncementsDisplayChanged();
    }


    final MfRAMService service;
}
