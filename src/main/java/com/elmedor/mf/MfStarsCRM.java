package com.elmedor.mf;

import android.graphics.Point;
import android.net.Uri;

import com.elmedor.ResponseCallback;
import com.elmedor.mpsrv.PYRWebTokenType;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The CRM's content zones: a zone resolves to the URL of its page for a view of the given size in
 * dp, under the server's "stars_crm" web tag. Its messages (what's new, new games, post-login)
 * resolve the same way, each to its page.
 */
public class MfStarsCRM {

    private static MfStarsCRM instance;

    private final Set<String> shownMessages = new HashSet<>();

    public static synchronized MfStarsCRM getInstance() {
        if (instance == null) {
            instance = new MfStarsCRM();
        }
        return instance;
    }

    /**
     * The callback gets the zone, the URL and null, or the zone, null and the server's error.
     */
    public void resolveZone(String zone, Point sizeDp, ResponseCallback callback) {
        resolveZone(zone, false, sizeDp, false, callback);
    }

    /**
     * As above; without a size the URL names none, and an authenticated zone's URL carries the
     * player's web token.
     */
    public void resolveZone(String zone, boolean forceRefresh, Point sizeDp, boolean authenticated, ResponseCallback callback) {
        PYRWebTokenType tokenType = authenticated ? PYRWebTokenType.PYRT_RationalWebServices : PYRWebTokenType.PYRT_None;
        WebUrlResolver.getInstance().resolve("stars_crm", tokenType, forceRefresh, (tag, url, error) -> {
            if (error != null) {
                callback.callback(zone, null, error);
                return;
            }
            Uri.Builder builder = Uri.parse((String) url).buildUpon().appendQueryParameter("zone", zone);
            if (sizeDp != null) {
                builder.appendQueryParameter("w", String.valueOf(sizeDp.x)).appendQueryParameter("h", String.valueOf(sizeDp.y));
            }
            callback.callback(zone, builder.build().toString(), null);
        });
    }

    /**
     * The callback gets the zone, the parameters the server gives the CRM's pages (the query of
     * the URL it resolves for them, with the web token when authenticated) as a map, and null; or
     * the zone, null and the server's error.
     */
    public void requestZoneParameters(String zone, boolean forceRefresh, boolean authenticated, ResponseCallback callback) {
        PYRWebTokenType tokenType = authenticated ? PYRWebTokenType.PYRT_RationalWebServices : PYRWebTokenType.PYRT_None;
        WebUrlResolver.getInstance().resolve("stars_crm", tokenType, forceRefresh, (tag, url, error) -> {
            if (error != null) {
                callback.callback(zone, null, error);
                return;
            }
            Uri uri = Uri.parse((String) url);
            Map<String, String> parameters = new LinkedHashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                parameters.put(name, uri.getQueryParameter(name));
            }
            callback.callback(zone, parameters, null);
        });
    }

    /**
     * The message's page stays shown for the session: a request for new messages only gives no
     * page for it.
     */
    public void markShown(String message) {
        shownMessages.add(message);
    }

    public void requestUrl(String message, boolean newOnly, ResponseCallback callback) {
        requestUrlEx(message, newOnly, null, false, callback);
    }

    public void requestMessage(String message, ResponseCallback callback) {
        requestUrlEx(message, false, null, false, callback);
    }

    /**
     * The callback gets the message, its page's URL (with the parameters) and null; the message
     * and null twice when only new messages are asked for and it was shown; or the message, null
     * and the server's error.
     */
    public void requestUrlEx(String message, boolean newOnly, Map<String, String> params, boolean forceRefresh,
                             ResponseCallback callback) {
        if (newOnly && shownMessages.contains(message)) {
            callback.callback(message, null, null);
            return;
        }
        WebUrlResolver.getInstance().resolve("stars_crm", PYRWebTokenType.PYRT_None, forceRefresh, (tag, url, error) -> {
            if (error != null) {
                callback.callback(message, null, error);
                return;
            }
            Uri.Builder builder = Uri.parse((String) url).buildUpon().appendQueryParameter("message", message);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            callback.callback(message, builder.build().toString(), null);
        });
    }
}
