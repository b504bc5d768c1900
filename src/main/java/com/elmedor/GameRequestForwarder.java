/*
 * Forwards the game request enqueued by LaunchManager.sendGameRequest to a ResultCallback. A 2xx
 * response passes its body; a non-2xx response passes its toString text with an Error of code -1;
 * a transport failure passes only that Error.
 */
package com.elmedor;

import com.elmedor.mpsrv.Error;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GameRequestForwarder implements Callback {
    final ResultCallback callback;

    GameRequestForwarder(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        callback.callback(null, null, new Error((short) -1, ""));
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        if (response.isSuccessful()) {
            callback.callback(null, response.body(), null);
        } else {
            callback.callback(null, response.toString(), new Error((short) -1, ""));
        }
    }
}
