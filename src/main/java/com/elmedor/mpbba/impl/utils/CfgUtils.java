package com.elmedor.mpbba.impl.utils;

import androidx.annotation.NonNull;

import com.elmedor.mpbba.api.PlatformApplication;
import com.elmedor.mpsrv.SrvDelegate;

/**
 * The server's application settings, read through the app's server delegate.
 */
public final class CfgUtils {

    private CfgUtils() {
    }

    /**
     * The default when there is no delegate yet.
     */
    public static boolean getBool(@NonNull String key, boolean defaultValue) {
        SrvDelegate srvDelegate = PlatformApplication.getInstance().getSrvDelegate();
        return srvDelegate != null ? srvDelegate.getAppCfgBool(key, defaultValue) : defaultValue;
    }
}
