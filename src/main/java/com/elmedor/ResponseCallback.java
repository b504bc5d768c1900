package com.elmedor;

import com.elmedor.mpsrv.Error;

/**
 * The answer to an asynchronous request: the request it answers (when the sender keeps it), the
 * response, and the error, which is null on success.
 */
public interface ResponseCallback {
    void callback(Object request, Object response, Error error);
}
