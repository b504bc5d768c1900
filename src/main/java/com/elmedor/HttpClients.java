package com.elmedor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The engine's shared HTTP client: one connection pool for every web service it calls.
 */
public final class HttpClients {

    private static OkHttpClient client;

    private HttpClients() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
