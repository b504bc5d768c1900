package com.elmedor;

import com.elmedor.mpsrv.Error;

/**
 * Passes the body on success; otherwise passes the response text with an error code of -1.
 */
class GameRequestForwarder implements im0 {
    final ResultCallback callback;

    GameRequestForwarder(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(final xl0 call, final Throwable t) {
        callback.callback(null, null, new Error((short) -1, ""));
    }

    @Override
    public void onResponse(final xl0 call, final un8 response) {
        if (response.f()) {
            callback.callback(null, response.a(), null);
        } else {
            callback.callback(null, response.toString(), new Error((short) -1, ""));
        }
    }
}
