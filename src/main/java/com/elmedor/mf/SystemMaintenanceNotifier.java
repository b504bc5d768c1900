/*
 * Action that announces system maintenance: perform casts its argument to EndpointListener and
 * passes the maintenance message, stored as given and not checked for null, to
 * onEventSystemMaintenance.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class SystemMaintenanceNotifier extends MfObservable.Action
{
    SystemMaintenanceNotifier(MfRAMService service, String maintenanceMessage)
    {
        service.super();
        this.service = service;
        this.maintenanceMessage = maintenanceMessage;
    }


    @Override
    public void perform(Object arg)
    {
        notifySystemMaintenance((EndpointListener) arg);
    }


    public void notifySystemMaintenance(EndpointListener listener)
    {
        listener.onEventSystemMaintenance(maintenanceMessage);
    }


    final MfRAMService service;
    final String maintenanceMessage;
}
