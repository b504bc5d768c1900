package com.elmedor

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.elmedor.casinog.App
import ro.elmedor.casino.R

/**
 * The notification channels the engine posts to. Channels exist from Android 8 on; creating one
 * again keeps the user's settings for it.
 */
object NotificationChannels {

    const val GENERAL = "mf_general"

    @JvmStatic
    fun createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val context = App.getContext()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(GENERAL,
                context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
