package com.elmedor.mf;

import com.elmedor.ResponseCallback;
import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.UrlResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the server's web tags to URLs. Each answer goes to the callback of its request: the
 * tag, the URL and no error, or the tag, no URL and the server's error.
 */
public class TagResolver {

    private static TagResolver instance;

    private final Map<Long, Request> pending = new HashMap<>();

    private final UrlResolver.Listener listener = new UrlResolver.Listener() {
        @Override
        public void onUrlResolved(long requestID, String url) {
            Request request = pending.remove(requestID);
            if (request != null) {
                request.callback.callback(request.tag, url, null);
            }
        }

        @Override
        public void onUrlResolvedError(Error error) {
            Request request = pending.remove(error.getRequestId());
            if (request != null) {
                request.callback.callback(request.tag, null, error);
            }
        }
    };

    private static final class Request {
        final String tag;
        final ResponseCallback callback;

        Request(String tag, ResponseCallback callback) {
            this.tag = tag;
            this.callback = callback;
        }
    }

    public static TagResolver getInstance() {
        if (instance == null) {
            instance = new TagResolver();
        }
        return instance;
    }

    /**
     * With a token type other than PYRT_None, the URL carries the session's web token of that type.
     */
    public void resolve(String tag, PYRWebTokenType tokenType, ResponseCallback callback) {
        long requestId = UrlResolver.resolveUrlWithToken(tag, tokenType);
        pending.put(requestId, new Request(tag, callback));
    }
}
