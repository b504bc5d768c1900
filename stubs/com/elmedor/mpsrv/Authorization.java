// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): what the logged-in account may see and do.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;

public class Authorization {
    public static boolean isFeatureVisible(String feature) {
        return GameServerStandIn.contains(GameServerStandIn.get().session(), "features", feature);
    }

    public static boolean isPlayMoneyOnly() {
        return GameServerStandIn.bool(GameServerStandIn.get().session(), "playMoneyOnly");
    }
}
