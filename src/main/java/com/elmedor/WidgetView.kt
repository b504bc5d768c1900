package com.elmedor

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.elmedor.casinog.views.MfWebView
import com.elmedor.mf.MfStarsCRM

/**
 * A loyalty widget: the page of its placement's CRM zone, for the player when logged in, loaded
 * when the view is attached.
 */
abstract class WidgetView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val webView = MfWebView(context).also { addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }

    abstract fun getWidgetType(): WidgetKinds.WidgetKind.Placement

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post {
            val size = Point(DeviceScreenInfo.pxToDp(width), DeviceScreenInfo.pxToDp(height))
            MfStarsCRM.getInstance().resolveZone(getWidgetType().zone, false, size, true) { _, url, error ->
                if (error == null && url is String && url != webView.url) webView.loadUrl(url)
            }
        }
    }
}
