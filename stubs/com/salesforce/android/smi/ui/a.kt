/*
 * Stand-in for the Salesforce In-App Messaging SDK's UI entry (com.salesforce.android.smi.ui.a, not
 * served, kept under that name as the engine calls it): a.a().a(configuration).b(activity) opens
 * MessagingInappActivity on the configuration's conversation, and MessagingInappComposer is its
 * content: the conversation's pre-chat fields and messages, a field to send one and a close button.
 */
package com.salesforce.android.smi.ui

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import com.elmedor.SalesforceClient

class a private constructor(unit: Unit) {
    private var configuration: UIConfiguration? = null

    fun a(configuration: UIConfiguration): a = also { this.configuration = configuration }

    fun b(activity: Activity) {
        activity.startActivity(Intent(activity, MessagingInappActivity::class.java).putExtra("configuration", configuration))
    }

    fun destroy() {
        configuration = null
    }

    companion object {
        private val instance = a(Unit)

        @JvmStatic
        fun a(): a = instance
    }
}

class MessagingInappComposer(private val configuration: UIConfiguration) {
    @Composable
    fun Content(onClose: () -> Unit) {
        AndroidView(factory = { context ->
            val conversation = SalesforceClient.conversationOf(configuration.conversationId.toString())
            val text = TextView(context).apply { text = conversation?.let { (it.preChatFields + it.messages).joinToString("\n") } }
            val input = EditText(context)
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(text)
                addView(input)
                addView(Button(context).apply {
                    setText("Send")
                    setOnClickListener {
                        conversation?.messages?.add(input.text.toString())
                        text.append("\n" + input.text)
                        input.setText("")
                    }
                })
                addView(Button(context).apply { setText("Close"); setOnClickListener { onClose() } })
            }
        })
    }

    class Provider {
        fun create(configuration: UIConfiguration) = MessagingInappComposer(configuration)
    }

    companion object {
        fun provider() = Provider()
    }
}
