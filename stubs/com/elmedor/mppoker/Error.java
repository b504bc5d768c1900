// Stand-in for the maker's native poker client (mppoker): an error the poker server answers.
package com.elmedor.mppoker;

/**
 * A refused request: the server's code (a PKRBuyInRegErrorCode value for a buy-in) and its text.
 */
public class Error {
    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
