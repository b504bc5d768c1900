package com.elmedor;

/**
 * Hears how an {@link ApiCall} ended: a response from the server, successful or not, or a
 * failure to get one.
 */
public interface ApiCallback<T> {
    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    void onFailure(ApiCall<T> call, Throwable t);
}
