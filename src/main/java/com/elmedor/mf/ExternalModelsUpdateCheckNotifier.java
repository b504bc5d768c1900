/*
 * Action that tells an EndpointListener to run its external-models update check: perform casts the
 * argument and calls onEventExternalModelsUpdateCheck, passing nothing else.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class ExternalModelsUpdateCheckNotifier extends MfObservable.Action
{
    ExternalModelsUpdateCheckNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyExternalModelsUpdateCheck((EndpointListener) arg);
    }


    public void notifyExternalModelsUpdateCheck(EndpointListener listener)
    {
        listener.onEventExternalModelsUpdateCheck();
    }


    final MfRAMService service;
}
