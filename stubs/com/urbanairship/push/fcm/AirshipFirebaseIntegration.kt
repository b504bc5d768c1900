/*
 * Stand-in for Airship's Firebase integration (com.urbanairship.push.fcm, not served): hands FCM's
 * pushes and tokens to the Airship stand-in, which drops them before takeOff.
 */
package com.urbanairship.push.fcm

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.UAirship

object AirshipFirebaseIntegration {
    @JvmStatic
    fun processMessageSync(context: Context, message: RemoteMessage) {
        if (!UAirship.isFlying()) return
        UAirship.shared().apply {
            receivedPushes.add(message.data)
            val notification = message.notification
            if (notification != null) notify(context, notification.title, notification.body)
        }
    }

    @JvmStatic
    fun processNewToken(context: Context, token: String) {
        if (UAirship.isFlying()) UAirship.shared().pushToken = token
    }
}
