package com.elmedor;

/**
 * A failed launch as the health reports carry it: the error code and its text.
 */
public class LaunchError {
    private final int code;
    private final String message;

    public LaunchError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
