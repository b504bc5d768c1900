/*
 * Action that relays a configuration change: perform casts its argument to EndpointListener and
 * calls onEventConfigurationChanged with no payload.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class ConfigurationChangedNotifier extends MfObservable.Action
{
    ConfigurationChangedNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyConfigurationChanged((EndpointListener) arg);
    }


    public void notifyConfigurationChanged(EndpointListener listener)
    {
        listener.onEventConfigurationChanged();
    }


    final MfRAMService service;
}
