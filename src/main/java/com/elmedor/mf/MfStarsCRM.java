package com.elmedor.mf;

import android.graphics.Point;
import android.net.Uri;

import com.elmedor.ResponseCallback;
import com.elmedor.mpsrv.PYRWebTokenType;

import java.util.HashSet;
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
        WebUrlResolver.getInstance().resolve("stars_crm", PYRWebTokenType.PYRT_None, false, (tag, url, error) -> {
            if (error != null) {
                callback.callback(zone, null, error);
            } else {
                callback.callback(zone, Uri.parse((String) url).buildUpon()
                        .appendQueryParameter("zone", zone)
                        .appendQueryParameter("w", String.valueOf(sizeDp.x))
                        .appendQueryParameter("h", String.valueOf(sizeDp.y))
                        .build().toString(), null);
            }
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
