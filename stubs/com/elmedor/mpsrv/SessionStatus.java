// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a session status report.
package com.elmedor.mpsrv;

public class SessionStatus {
    private final boolean loggedIn;
    private final long accountId;

    public SessionStatus(boolean loggedIn, long accountId) {
        this.loggedIn = loggedIn;
        this.accountId = accountId;
    }

    public boolean getLoggedIn() {
        return loggedIn;
    }

    public long getAccountId() {
        return accountId;
    }
}
