// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a server or client error with code and text.
package com.elmedor.mpsrv;

public class Error {
    private final short code;
    private final String errStr;
    private long requestId;
    private final Details details;

    public Error(short code, String errStr) {
        this.code = code;
        this.errStr = errStr == null ? "" : errStr;
        this.details = new Details(this.errStr, String.valueOf(code), "mpsrv");
    }

    public int getCode() {
        return code;
    }

    public int getErrCode() {
        return code;
    }

    public String getErrStr() {
        return errStr;
    }

    public String getMessage() {
        return errStr;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public Details getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "Error " + code + ": " + errStr;
    }

    /** What the error reports to analytics: the error text, its reason and the context it came from. */
    public static final class Details {
        private final String error;
        private final String reason;
        private final String context;

        Details(String error, String reason, String context) {
            this.error = error;
            this.reason = reason;
            this.context = context;
        }

        public String getError() {
            return error;
        }

        public String getReason() {
            return reason;
        }

        public String getContext() {
            return context;
        }
    }
}
