package com.elmedor;

import com.elmedor.mpsrv.Configuration;

/**
 * Identifies this installation to the web services without sending its id: the hash of the
 * server library's install id.
 */
public final class DeviceIdentity {

    private DeviceIdentity() {
    }

    public static int getHash() {
        return String.valueOf(Configuration.getInstallId()).hashCode();
    }
}
