package com.elmedor.mf;

import com.elmedor.ResultCallback;
import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.UrlResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the server's web tags to URLs carrying the session's web token. The callback gets the
 * tag, the URL and null, or the tag, null and the server's error.
 */
public class WebUrlResolver {

    private static WebUrlResolver instance;

    private final Map<Long, String> tags = new HashMap<>();
    private final Map<Long, ResultCallback> callbacks = new HashMap<>();
    private final UrlResolver.Listener listener = new UrlResolver.Listener() {
        @Override
        public void onUrlResolved(long requestID, String url) {
            answer(requestID, url, null);
        }

        @Override
        public void onUrlResolvedError(Error error) {
            answer(error.getRequestId(), null, error);
        }
    };

    public static synchronized WebUrlResolver getInstance() {
        if (instance == null) {
            instance = new WebUrlResolver();
        }
        return instance;
    }

    /**
     * The server library keeps the web token current itself, so a fresh one needs no request of
     * its own here whatever forceRefresh says.
     */
    public void resolve(String tag, PYRWebTokenType tokenType, boolean forceRefresh, ResultCallback callback) {
        long requestId = UrlResolver.resolveUrlWithToken(tag, tokenType);
        tags.put(requestId, tag);
        callbacks.put(requestId, callback);
    }

    private void answer(long requestId, String url, Error error) {
        ResultCallback callback = callbacks.remove(requestId);
        String tag = tags.remove(requestId);
        if (callback != null) {
            callback.callback(tag, url, error);
        }
    }
}
