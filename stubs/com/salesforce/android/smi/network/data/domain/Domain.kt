/*
 * Stand-in for the Salesforce In-App Messaging SDK's domain model (com.salesforce.android.smi.network.data.domain,
 * not served): a conversation with its pre-chat fields and messages, kept in memory.
 */
package com.salesforce.android.smi.network.data.domain.conversation

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import java.util.UUID

class Conversation(val identifier: UUID, val owner: String?) {
    val preChatFields = mutableListOf<PreChatField>()
    val messages = mutableListOf<String>()
}
