// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the rewards status of the account.
package com.elmedor.mpsrv;

public class StarsRewardInfo {
    private final long points;

    public StarsRewardInfo(long points) {
        this.points = points;
    }

    public long getPoints() {
        return points;
    }
}
