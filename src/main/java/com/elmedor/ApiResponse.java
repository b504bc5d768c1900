package com.elmedor;

import retrofit2.Response;

/**
 * The server's answer to an {@link ApiCall}: the body is the parsed document, or null when the
 * status is not successful.
 */
public final class ApiResponse<T> {
    private final Response<T> response;

    ApiResponse(Response<T> response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public T body() {
        return response.body();
    }
}
