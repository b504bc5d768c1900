package com.elmedor;

import com.elmedor.mf.MfRAMService;
import com.elmedor.mpsrv.Error;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The casino races' requests to the casino web services (CWS) at the server's "cws" endpoint.
 */
public final class RacesRequests {

    private RacesRequests() {
    }

    /**
     * Answers the races the query (a JSON "raceQuery" list of statuses) selects, as a JsonArray;
     * a failed request answers an Error with the HTTP code, or -1 when no answer came.
     */
    public static void queryRaces(String raceQuery, final ResponseCallback callback) {
        CasinoApi api = new Retrofit.Builder()
                .client(HttpClients.getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(MfRAMService.getInstance().getEndpoint_cws().toString())
                .build()
                .create(CasinoApi.class);
        api.queryRaces(raceQuery).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.callback(null, response.body(), null);
                } else {
                    callback.callback(null, null, new Error((short) response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                callback.callback(null, null, new Error((short) -1, String.valueOf(t.getMessage())));
            }
        });
    }
}
