package com.elmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmedor.standin.AcmsServer;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/** The HTTP layer against the ACMS stand-in: request, parsed body, and both error paths. */
public class ApiCallTest {
    interface Documents {
        @GET("acms/{name}")
        ApiCall<JsonObject> fetch(@Path("name") String name, @QueryMap Map<String, String> params);
    }

    private static String baseUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        baseUrl = AcmsServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AcmsServer.stop();
    }

    private static Documents documents(String url) {
        return new Retrofit.Builder().baseUrl(url)
                .addCallAdapterFactory(new ApiCall.Factory())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Documents.class);
    }

    /** Completes with the ApiResponse, or exceptionally with the failure's throwable. */
    private static CompletableFuture<ApiResponse<JsonObject>> send(ApiCall<JsonObject> call) {
        CompletableFuture<ApiResponse<JsonObject>> result = new CompletableFuture<>();
        call.enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onResponse(ApiCall<JsonObject> c, ApiResponse<JsonObject> response) {
                result.complete(c == call ? response : null);
            }

            @Override
            public void onFailure(ApiCall<JsonObject> c, Throwable t) {
                result.completeExceptionally(c == call ? t : new AssertionError("another call"));
            }
        });
        return result;
    }

    @Test
    public void fetchSendsTheParametersAndParsesTheDocument() throws Exception {
        ApiCall<JsonObject> call = documents(baseUrl).fetch("legal", Collections.singletonMap("kind", "legal"));
        assertEquals(baseUrl + "acms/legal?kind=legal", call.request().url().toString());

        ApiResponse<JsonObject> response = send(call).get(10, TimeUnit.SECONDS);
        assertTrue(response.isSuccessful());
        assertEquals(32, response.body().get("md5").getAsString().length());
        assertTrue(response.body().getAsJsonObject("legal").getAsJsonObject("contents").has("com"));
    }

    @Test
    public void unknownDocumentIsAnUnsuccessfulResponseWithoutBody() throws Exception {
        ApiResponse<JsonObject> response = send(documents(baseUrl).fetch("missing", Collections.emptyMap()))
                .get(10, TimeUnit.SECONDS);
        assertFalse(response.isSuccessful());
        assertNull(response.body());
    }

    @Test
    public void unreachableServerGoesToOnFailure() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/";
        try {
            send(documents(url).fetch("legal", Collections.emptyMap())).get(10, TimeUnit.SECONDS);
            fail("expected onFailure");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }
}
