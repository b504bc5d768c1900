package com.elmedor.mf;

import android.graphics.Point;
import android.net.Uri;

import com.elmedor.ResponseCallback;
import com.elmedor.mpsrv.PYRWebTokenType;

/**
 * The CRM's content zones: a zone resolves to the URL of its page for a view of the given size in
 * dp, under the server's "stars_crm" web tag.
 */
public class MfStarsCRM {

    private static MfStarsCRM instance;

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
}
