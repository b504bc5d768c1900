package com.elmedor;

/**
 * The casino server's launch error codes. Session and authentication failures are 4, 5, 6, 8, 9
 * and 19; 11 and 12 report a game already running on a table; 20 a country the product is not
 * offered in. unknownError stands for any code not listed.
 */
public enum LaunchErrorType {
    sysErr(1, "system error"),
    inputErr(2, "invalid input"),
    busyErr(3, "server busy"),
    shutdownErr(4, "server shutting down"),
    authErr(5, "authentication failed"),
    nosessionErr(6, "no session"),
    obsoleteErr(7, "client version obsolete"),
    sessionAithErr(8, "session authentication failed"),
    sessionClosedErr(9, "session closed"),
    timeoutErr(10, "request timed out"),
    gameinactionErr(11, "game in action"),
    interruptedgameErr(12, "interrupted game"),
    gameunavailable(13, "game unavailable"),
    slotLimitExceeded(14, "slot limit exceeded"),
    accessRestricted(15, "access restricted"),
    noSessionLimitIsSet(16, "no session limit is set"),
    otherFSBInProgress(17, "other free spins bonus in progress"),
    multiPlatformLogin(19, "logged in on another platform"),
    noCountry(20, "not available in the country"),
    incompatiblePlatform(21, "incompatible platform"),
    requestIncompatiblePlatform(22, "request from an incompatible platform"),
    cannotAccess(23, "cannot access"),
    unknownError(-1, "unknown error");

    private final int value;
    private final String errorMsg;

    LaunchErrorType(int value, String errorMsg) {
        this.value = value;
        this.errorMsg = errorMsg;
    }

    public int getValue() {
        return value;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
