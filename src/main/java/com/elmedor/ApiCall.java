package com.elmedor;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One request of an API interface. Interfaces declare it as their return type; {@link Factory}
 * makes Retrofit hand it out.
 */
public final class ApiCall<T> {
    private final Call<T> call;

    ApiCall(Call<T> call) {
        this.call = call;
    }

    public Request request() {
        return call.request();
    }

    /**
     * Sends the request in the background; the callback runs on Retrofit's callback executor.
     */
    public void enqueue(final ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                callback.onResponse(ApiCall.this, new ApiResponse<>(response));
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                callback.onFailure(ApiCall.this, t);
            }
        });
    }

    /**
     * Adapts the methods that return {@code ApiCall<T>}; T is the type the body is parsed into.
     * Retrofit's own adapter for {@code Call<T>} stands underneath, so the callbacks run on
     * the callback executor of the Retrofit instance.
     */
    public static final class Factory extends CallAdapter.Factory {
        @Nullable
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Call<Object>> calls = (CallAdapter<Object, Call<Object>>)
                    retrofit.nextCallAdapter(this, TypeToken.getParameterized(Call.class, bodyType).getType(), annotations);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(calls.adapt(call));
                }
            };
        }
    }
}
