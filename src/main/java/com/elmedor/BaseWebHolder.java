package com.elmedor;

import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elmedor.casinog.views.StyleApplier;
import com.elmedor.mf.MfStarsCRM;

/**
 * A lobby row showing a web page in its web view (LobbyWebBinding), styled by its style name; a
 * CRM zone is resolved to its page for the row's size.
 */
public class BaseWebHolder extends FragmentRowHolder {

    public BaseWebHolder(@NonNull View itemView, String styleName, Fragment fragment) {
        super(itemView, styleName, fragment);
        StyleApplier.INSTANCE.apply(itemView, styleName);
    }

    /**
     * Loads the zone's page, unless it is the page already shown; a zone the CRM does not resolve
     * leaves the page as it is.
     */
    protected void loadZone(@NonNull String zone) {
        WebView webView = LobbyWebBinding.bind(itemView).webView;
        Point sizeDp = new Point(DeviceScreenInfo.pxToDp(itemView.getWidth()), DeviceScreenInfo.pxToDp(itemView.getHeight()));
        MfStarsCRM.getInstance().resolveZone(zone, sizeDp, (request, url, error) -> {
            if (error == null && url instanceof String && !url.equals(webView.getUrl())) {
                webView.loadUrl((String) url);
            }
        });
    }
}
