/*
 * Stand-in for the Airship push SDK (com.urbanairship, not served): takeOff with the app's key and
 * secret, the channel's push token and the pushes Airship handles, kept in memory. A push with a
 * notification is shown as a local notification on the "airship" channel.
 */
package com.urbanairship

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

class UAirship private constructor(val appKey: String, val appSecret: String) {
    var pushToken: String? = null
    val receivedPushes = mutableListOf<Map<String, String>>()

    fun notify(context: Context, title: String?, body: String?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) manager.createNotificationChannel(NotificationChannel("airship", "Airship", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(receivedPushes.size, NotificationCompat.Builder(context, "airship")
            .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(body).build())
    }

    companion object {
        private var instance: UAirship? = null

        /** Starts Airship; both keys are needed. */
        @JvmStatic
        fun takeOff(appKey: String?, appSecret: String?) {
            require(!appKey.isNullOrEmpty() && !appSecret.isNullOrEmpty()) { "Airship needs an app key and secret" }
            instance = UAirship(appKey, appSecret)
        }

        @JvmStatic
        fun isFlying() = instance != null

        @JvmStatic
        fun shared(): UAirship = instance ?: throw IllegalStateException("Airship has not taken off")
    }
}
