/*
 * Retrofit callback for a casino login request that routes the outcome to an optional
 * ResponseCallback. A transport failure becomes an Error with code -3 and the throwable's message;
 * a response yields the stored request and the body as a JsonObject.
 */
package com.elmedor.mf;

import com.google.gson.JsonObject;
import com.elmedor.ResponseCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CasinoLoginCallback
        implements
        Callback
{
    CasinoLoginCallback(MfRAMService service, ResponseCallback callback, JsonObject request)
    {
        this.service = service;
        this.callback = callback;
        this.request = request;
    }


    // Callback

    @Override
    public void onFailure(Call call, Throwable t)
    {
        if (callback != null)
        {
            // Request and response are null here, so the receiver tells failure apart by the Error
            // argument.
            callback.callback(null, null, new com.elmedor.mpsrv.Error((short) -3, t.getMessage()));
        }
    }


    @Override
    public void onResponse(Call call, Response response)
    {
        // Retrofit gives a null body for non-success HTTP statuses, so this may be null when
        // forwarded.
        final JsonObject jsonObject = (JsonObject) response.body();

        if (callback != null)
        {
            callback.callback(request, jsonObject, null);
        }
    }


    final MfRAMService service;
    final ResponseCallback callback;
    final JsonObject request;
}
