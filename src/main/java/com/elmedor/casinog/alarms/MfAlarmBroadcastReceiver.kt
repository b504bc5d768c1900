/*
 * showNotification posts a notification whose tap sends a broadcast back to this receiver, with
 * the given uri as the intent data. onReceive passes that uri, together with the top fragment, to
 * MfDeepLinking. nextId serves as both the PendingIntent request code and the notification id.
 * Each call therefore gets its own notification and its own PendingIntent instead of replacing the
 * previous one.
 */
package com.elmedor.casinog.alarms

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.elmedor.FragmentNavigator
import com.elmedor.NotificationChannels
import com.elmedor.mf.deeplinks.MfDeepLinking

/**
 * Local notifications: each opens its link when tapped, which this receiver hands to the engine's
 * deep links.
 */
class MfAlarmBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A notification posted with a null uri carries no data, so tapping it does nothing.
        intent.data?.let { MfDeepLinking.processClickToLaunch(it, FragmentNavigator.getTopFragment()) }
    }

    companion object {
        /**
         * Counts up from 0 and lives only in memory, so it starts again at 0 when the process
         * restarts.
         */
        private var nextId = 0

        @JvmStatic
        fun showNotification(context: Context, title: String?, body: String?, uri: Uri?) {
            // The channels are created before building, so the GENERAL channel exists when the
            // notification is posted.
            NotificationChannels.createChannels()
            val tap = Intent(context, MfAlarmBroadcastReceiver::class.java).setData(uri)
            // The request code reads nextId before notify increments it, so the code and the
            // notification id match for each call.
            val notification = NotificationCompat.Builder(context, NotificationChannels.GENERAL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, nextId, tap, PendingIntent.FLAG_IMMUTABLE))
                .build()
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(nextId++, notification)
        }
    }
}
