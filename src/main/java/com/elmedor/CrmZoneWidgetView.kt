/*
 * A FrameLayout that creates its web view when constructed and adds it as its only child. The zone
 * is resolved asynchronously from the screen size in dp. A page is loaded only when that returns a
 * String URL and no error, so on failure the view stays blank and onLoaded is never called.
 */
package com.elmedor

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.elmedor.casinog.views.MfWebView
import com.elmedor.casinog.views.MfWebViewClient
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.MfStarsCRM
import com.elmedor.mf.RemoteConfigService

/**
 * Shows a CRM zone: a web view, styled by the named style, that loads the page the zone resolves
 * to for the screen's width and calls onLoaded once the page has finished.
 */
class CrmZoneWidgetView(
    context: Context,
    attrs: AttributeSet?,
    style: String?,
    zone: String,
    wrapHeight: Boolean,
    onLoaded: () -> Unit
) : FrameLayout(context, attrs) {

    class WebViewContainer(val webView: MfWebView?)

    val webViewContainer = WebViewContainer(MfWebView(context))

    init {
        /**
         * The !! cannot fail, since the container was just given a new MfWebView.
         */
        val webView = webViewContainer.webView!!
        /**
         * The width always fills the parent; with wrapHeight the height follows the page instead.
         */
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            if (wrapHeight) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT))
        StyleApplier.applyWebViewStyle(webView, RemoteConfigService.getInstance().getStyleJson(style))
        /**
         * The tag carries the zone, e.g. zone "promo" gives "CRMZONE_promo".
         */
        webView.webViewClient = object : MfWebViewClient("CRMZONE_$zone") {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Super runs first, and onLoaded fires for every page that finishes, not just the
                // first.
                super.onPageFinished(view, url)
                onLoaded()
            }
        }
        val screen = DeviceScreenInfo.getScreenSize()
        /**
         * pxToDp truncates per axis, e.g. 1080x2400 px at density 3 gives 360x800 dp.
         */
        val size = Point(DeviceScreenInfo.pxToDp(screen.x), DeviceScreenInfo.pxToDp(screen.y))
        MfStarsCRM.getInstance().resolveZone(zone, size) { _, url, error ->
            if (error == null && url is String) {
                webView.loadUrl(url)
            }
        }
    }
}
