/*
 * Stand-in for the LivePerson messaging SDK (com.liveperson.*, not served): the engine's entry
 * (LivePersonSdk), its engagement answer (EngagementResult) and the conversation screen. It keeps
 * the conversations and their messages in memory, one per consumer (the authenticated consumer
 * of the /authorize code, else the shared unauthenticated one), from what the code sends it.
 */
package com.elmedor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liveperson.infra.ConversationViewParams
import java.util.UUID

/** What an engagement request answers: the session, the visitor and its campaign participants. */
class EngagementResult(val sessionId: String, val visitorId: String, val participants: List<Participant>?) {
    class Participant(val campaignId: String, val engagementId: String, val contextId: String,
                      val connectorId: String, val conversationId: String)
}

object LivePersonSdk {
    const val UNAUTHENTICATED = "LP_SHARED_NOT_LOGGED_IN_USER_NAME"

    /** The consumer an authenticated session shows, or null for the unauthenticated one. */
    class AuthParams(val consumer: String?, val authCode: String?)

    class Conversation(val id: String, val consumer: String) {
        val messages = mutableListOf<String>()
    }

    private val conversations = LinkedHashMap<String, Conversation>()
    private var campaigns = 0L

    /** The open conversation of the consumer; a new one when it has none. */
    @JvmStatic
    fun conversationOf(consumer: String): Conversation =
        conversations.values.firstOrNull { it.consumer == consumer }
            ?: Conversation(UUID.randomUUID().toString(), consumer).also { conversations[it.id] = it }

    @JvmStatic
    fun findConversation(conversationId: String?): Conversation? = conversations[conversationId]

    /** An engagement for the client type: a new session and visitor, the consumer's conversation. */
    @JvmStatic
    fun requestEngagement(clientType: String, consumer: String): EngagementResult {
        val conversation = conversationOf(consumer)
        val participant = EngagementResult.Participant((++campaigns).toString(), campaigns.toString(),
            clientType, "connector-$consumer", conversation.id)
        return EngagementResult(UUID.randomUUID().toString(), UUID.randomUUID().toString(), listOf(participant))
    }

    @JvmStatic
    fun getConversationFragment(authParams: AuthParams?, params: ConversationViewParams): Fragment? {
        if (authParams == null) return null
        return ConversationFragment().apply {
            arguments = Bundle().apply { putString("consumer", authParams.consumer ?: UNAUTHENTICATED) }
            campaignInfo = params.campaignInfo
        }
    }

    /** The conversation screen: its messages and a field to send one. */
    class ConversationFragment : Fragment() {
        var campaignInfo: Any? = null

        val conversation: Conversation
            get() = conversationOf(requireArguments().getString("consumer")!!)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = inflater.context
            val messages = TextView(context).apply { text = conversation.messages.joinToString("\n") }
            val input = EditText(context)
            val send = Button(context).apply {
                text = "Send"
                setOnClickListener {
                    if (input.text.isNotBlank()) {
                        conversation.messages.add(input.text.toString())
                        messages.text = conversation.messages.joinToString("\n")
                        input.setText("")
                    }
                }
            }
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(messages)
                addView(input)
                addView(send)
            }
        }
    }
}
