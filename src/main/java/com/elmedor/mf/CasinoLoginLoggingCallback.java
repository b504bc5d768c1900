/*
 * Retrofit callback for casino login that logs each outcome under the UGC module before passing it
 * to an optional ResponseCallback. Failures become an Error with code -2 and the throwable's
 * message, with null request and response; responses forward the stored request and the body cast
 * to JsonObject.
 */
package com.elmedor.mf;

import com.google.gson.JsonObject;
import com.elmedor.ResponseCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CasinoLoginLoggingCallback
        implements
        Callback
{
    CasinoLoginLoggingCallback(MfRAMService service, ResponseCallback callback, JsonObject request)
    {
        this.service = service;
        this.callback = callback;
        this.request = request;
    }


    private static String buildErrorMessage(final Throwable t)
    {
        return "Mf - UGC - casinoLogin: " + (t != null ? t.getMessage() : "");
    }


    /**
     * String concatenation prints a null body as "null" instead of throwing.
     */
    private static String buildResponseMessage(final JsonObject response)
    {
        return "Mf - UGC - casinoLogin: " + response;
    }


    // Callback

    @Override
    public void onFailure(Call call, Throwable t)
    {
        // The message is handed to the logger as a lambda rather than built here.
        MfLogger.INSTANCE.fail(this, LogModule.UGC, () -> buildErrorMessage(t));

        if (callback != null)
        {
            callback.callback(null, null, new com.elmedor.mpsrv.Error((short) -2, t.getMessage()));
        }
    }


    @Override
    public void onResponse(Call call, Response response)
    {
        // May be null when Retrofit reports a non-success HTTP status; it is still logged and
        // forwarded.
        final JsonObject jsonObject = (JsonObject) response.body();

        MfLogger.INSTANCE.info(this, LogModule.UGC, () -> buildResponseMessage(jsonObject));

        if (callback != null)
        {
            callback.callback(request, jsonObject, null);
        }
    }


    final MfRAMService service;
    final ResponseCallback callback;
    final JsonObject request;
}
