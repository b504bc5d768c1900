/*
 * Shows the in-app messaging UI that MessagingInappComposer's provider builds from the
 * UIConfiguration in the "configuration" intent extra.
 */
package com.salesforce.android.smi.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

internal class MessagingInappActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed overload is used; older versions cast instead, which gives null
        // for an extra of the wrong type.
        val uiConfiguration: UIConfiguration? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("configuration", UIConfiguration::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("configuration") as? UIConfiguration
        }
        // Without a configuration there is nothing to show, so the activity closes.
        uiConfiguration?.let { configuration ->
            val messagingInAppComposable = MessagingInappComposer.provider().create(configuration)
            setContent {
                // Passing finish lets the composable close this activity.
                messagingInAppComposable.Content(::finish)
            }
        } ?: finish()
    }

    companion object
}
