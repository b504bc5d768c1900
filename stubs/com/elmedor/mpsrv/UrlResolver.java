// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): resolves web tags to the server's URLs.
package com.elmedor.mpsrv;

import android.net.Uri;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

/**
 * A tag is looked up, after the app's delegate has transformed it, in the data file's "urls"; the
 * delegate may then override the URL. Answers go to every registered {@link Listener}.
 */
public class UrlResolver {
    private static GameServerStandIn server() {
        return GameServerStandIn.get();
    }

    public static long resolveUrl(String tag) {
        return resolve(tag, null);
    }

    /** As resolveUrl, with the session's web token of the type added; needs a login. */
    public static long resolveUrlWithToken(String tag, PYRWebTokenType tokenType) {
        return resolve(tag, tokenType);
    }

    private static long resolve(String tag, PYRWebTokenType tokenType) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            SrvDelegate delegate = server().delegate();
            String key = delegate == null ? tag : delegate.transformTag(tag);
            JsonObject urls = server().server().getAsJsonObject("urls");
            Error error = null;
            if (urls == null || !urls.has(key)) {
                error = server().error(requestId, PYRErrCodes.PYRERR_UnknownUrlTag, "No URL is known for the tag " + key + ".");
            } else if (tokenType != null && tokenType != PYRWebTokenType.PYRT_None && server().session() == null) {
                error = server().error(requestId, PYRErrCodes.PYRERR_NotLoggedIn, "Not logged in.");
            }
            if (error != null) {
                Error result = error;
                server().emit(Listener.class, l -> l.onUrlResolvedError(result));
                return;
            }
            Uri.Builder url = Uri.parse(urls.get(key).getAsString()).buildUpon();
            if (tokenType != null && tokenType != PYRWebTokenType.PYRT_None) {
                url.appendQueryParameter("token", Authentication.webToken(tokenType, false));
            }
            PYRBrand brand = delegate == null ? PYRBrand.PYRB_ElmeDor : delegate.transformResolverBrand(key, PYRBrand.PYRB_ElmeDor);
            if (brand == PYRBrand.PYRB_ElmeDorVegas) {
                url.appendQueryParameter("brand", "vegas");
            }
            String resolved = delegate == null ? url.toString() : delegate.overrideUrl(url.toString(), key);
            server().emit(Listener.class, l -> l.onUrlResolved(requestId, resolved));
        });
        return requestId;
    }

    /** Receives resolved URLs. It registers itself when created and stops at delete(). */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onUrlResolved(long requestID, String url) {
        }

        public void onUrlResolvedError(Error error) {
        }
    }
}
