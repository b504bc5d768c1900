package com.elmedor.casinog.views

import android.graphics.Color
import android.graphics.Typeface
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.webkit.WebView
import com.elmedor.casinog.App
import com.elmedor.mf.MfJson
import com.elmedor.mf.RemoteConfigService
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Applies a named style of the lobby's stylesheets to a view: "backgroundColor" (a colour text
 * such as "#202020"), and for a web view its "webView.height" in pixels.
 */
object StyleApplier {

    @JvmStatic
    fun applyTabStyle(view: View, style: JsonObject?) = applyBackground(view, style)

    @JvmStatic
    fun apply(view: View, style: JsonObject?) = applyBackground(view, style)

    /**
     * The stylesheets' style of the name.
     */
    @JvmStatic
    fun apply(view: View, styleName: String) = applyBackground(view, RemoteConfigService.getInstance().getStyleJson(styleName))

    /**
     * A style given as it is; nothing for one that is not an object.
     */
    @JvmStatic
    fun apply(view: View, style: JsonElement?) = applyBackground(view, MfJson.toObjectOrNull(style))

    @JvmStatic
    fun applyWebViewStyle(webView: WebView?, style: JsonObject?) {
        webView ?: return
        applyBackground(webView, style)
        val height = MfJson.getInt(style, "webView.height", 0)
        if (height > 0) {
            webView.layoutParams?.let {
                it.height = height
                webView.layoutParams = it
            }
        }
    }

    /**
     * A style's text attributes as spans: "color" (a colour text), "bold" and "size" (in sp).
     */
    @JvmStatic
    fun toSpanSet(style: JsonElement?): List<Any> {
        val spans = mutableListOf<Any>()
        val json = MfJson.toObjectOrNull(style) ?: return spans
        MfJson.getString(json, "color")?.let { color ->
            try {
                spans += ForegroundColorSpan(Color.parseColor(color))
            } catch (e: IllegalArgumentException) {
                // a colour text the platform cannot read leaves the text's own colour
            }
        }
        if (MfJson.getBoolean(json, "bold", false)) spans += StyleSpan(Typeface.BOLD)
        MfJson.getInt(json, "size", 0).takeIf { it > 0 }?.let { spans += AbsoluteSizeSpan(it, true) }
        return spans
    }

    /**
     * Offsets given as text, "4" or "4 8" or "4 8 4 8" (dp, as CSS gives them), in pixels.
     */
    @JvmStatic
    fun toIntArray(text: String): IntArray {
        val density = App.getContext().resources.displayMetrics.density
        return text.trim().split(Regex("\\s+")).mapNotNull { it.toFloatOrNull() }.map { (it * density).toInt() }.toIntArray()
    }

    /**
     * The style's background on the view.
     */
    @JvmStatic
    fun applyStyles(view: View, style: JsonObject?) = applyBackground(view, style)

    private fun applyBackground(view: View, style: JsonObject?) {
        val color = MfJson.getString(style, "backgroundColor") ?: return
        try {
            view.setBackgroundColor(Color.parseColor(color))
        } catch (e: IllegalArgumentException) {
            // a colour text the platform cannot read keeps the view's own background
        }
    }
}
