/*
 * Hosts a lobby web widget in a list row. bindData loads either a named zone or a URI into the web
 * view. A gesture detector on the web view asks parent containers not to intercept mostly
 * horizontal drags. An endpoint listener reloads the page on login and logout events, and
 * reloadWebView is open so subclasses can change that reload.
 */
package com.elmedor.casinog.views.viewholders

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.elmedor.BaseWebHolder
import com.elmedor.EndpointListener
import com.elmedor.LobbyWebBinding
import com.elmedor.casinog.App
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.MfJson
import kotlin.math.abs

open class WidgetLobbyWebHolder(itemView: View, styleName: String, fragment: Fragment) :
    BaseWebHolder(itemView, styleName, fragment) {

    private val binding = LobbyWebBinding.bind(itemView)

    // Keeps mostly horizontal gestures inside the web view
    inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A missing start event is treated as the origin (0,0).
            val e1Y = e1?.y ?: 0f
            val e1X = e1?.x ?: 0f
            val distanceAbsY = abs(e1Y - e2.y);
            val distanceAbsX = abs(e1X - e2.x);
            // For example, start (100,100) and end (180,120) give dx 80 and dy 20, so parents may
            // not intercept. A mostly vertical move hands interception back to the parent.
            binding.webView.requestDisallowInterceptTouchEvent(distanceAbsX > distanceAbsY);
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Unlike onFling, a null start event changes nothing here.
            if (e1 != null) {
                val distanceAbsY = abs(e1.y - e2.y);
                val distanceAbsX = abs(e1.x - e2.x);
                binding.webView.requestDisallowInterceptTouchEvent(distanceAbsX > distanceAbsY);
            }
            return false
        }
    }

    private val endpointListener = object : EndpointListener() {
        override fun onEventLogin(player: String?) {
            reloadWebView()
        }

        override fun onEventLogout() {
            reloadWebView()
        }
    }

    open fun reloadWebView() {
        // Reloads only when connectionState is 0; any other state skips it.
        if (App.getInstance().connectionState == 0) {
            binding.webView.reload()
        }
    }


    init {
        val detector = GestureDetector(itemView.context, SwipeGestureListener())

        // Both gesture overrides return false, so the web view still receives and handles every
        // touch itself.
        binding.webView.setOnTouchListener { v, event -> detector.onTouchEvent(event) }
        if (FeatureFlags.isEnabled("wrap_lobby_web_widget_height", true)) {
            // The safe call skips this when the row has no layout params yet.
            itemView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun bindData(jsonObject: JsonObject, position: Int) {
        val data = MfJson.asObject(jsonObject["data"])
        val zoneName = MfJson.asString(data["zone"])
        // A zone name takes precedence; the uri is read only when no zone is given.
        if (zoneName != null) {
            loadZone(zoneName)
        } else {
            val uri = MfJson.asStringOr(data["uri"], "about:empty")
            // Skips loading when the view already shows this URL, so rebinding the same row does
            // not reload the page.
            if (uri != binding.webView.url) {
                binding.webView.loadUrl(uri)
            }
        }
    }

}
