/*
 * Asks UrlResolver for a web tag's URL carrying the session's web token and keeps the caller's
 * callback under the request ID the call returns. The listener made in the constructor takes that
 * callback out by request ID, using the error's own request ID on failure, and hands it the URL or
 * the error.
 */
package com.elmedor.mf;

import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.UrlResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's URL of a web tag, with the session's web token of the given type added. The
 * callback hears the URL, or the server's error.
 */
public class WebTokenProvider {

    public interface Callback {
        void onResult(Object sender, Object returnValue, Error error);
    }

    private static WebTokenProvider instance;

    /**
     * Pending callbacks by request ID; each is removed when answered, so a repeated or unknown ID
     * finds null and is skipped.
     */
    private final Map<Long, Callback> requests = new HashMap<>();

    private WebTokenProvider() {
        new UrlResolver.Listener() {
            @Override
            public void onUrlResolved(long requestID, String url) {
                Callback callback = requests.remove(requestID);
                if (callback != null) {
                    // The provider is the sender; the error branch passes a null URL and the error
                    // instead.
                    callback.onResult(WebTokenProvider.this, url, null);
                }
            }

            @Override
            public void onUrlResolvedError(Error error) {
                Callback callback = requests.remove(error.getRequestId());
                if (callback != null) {
                    callback.onResult(WebTokenProvider.this, null, error);
                }
            }
        };
    }

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized WebTokenProvider getInstance() {
        if (instance == null) {
            instance = new WebTokenProvider();
        }
        return instance;
    }

    public void requestWebTokenUrl(String resolverTag, PYRWebTokenType tokenType, Callback callback) {
        // A second request that gets the same ID replaces the earlier callback.
        requests.put(UrlResolver.resolveUrlWithToken(resolverTag, tokenType), callback);
    }
}
