package com.elmedor

import android.content.Intent
import com.elmedor.casinog.App

/**
 * Shares the app's store page through the apps the device offers.
 */
object AppSharer {

    @JvmStatic
    fun share() {
        val context = App.getContext()
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.packageName)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
