/*
 * Stand-ins for the LivePerson SDK's conversation model (not served), which ConversationData
 * (the SDK's conversation record, kept under com.elmedor) is built from: the server's inbox and
 * change records, their consumer, owner, participants, dialogs and read marker.
 */
package com.elmedor

class BackgroundTaskConfig(val url: String?)

object AppContextProvider {
    @JvmStatic
    fun getAppContext(): android.content.Context = com.elmedor.casinog.App.getContext()

    @JvmStatic
    fun getDefaultCharset(): java.nio.charset.Charset = Charsets.UTF_8
}

object TextCodec {
    enum class Mode { FULL, PREVIEW }

    /** The bytes as text; PREVIEW keeps the first line. */
    @JvmStatic
    fun decode(context: android.content.Context, bytes: ByteArray, charset: java.nio.charset.Charset, mode: Mode, fallback: String?): String =
        String(bytes, charset).let { if (mode == Mode.PREVIEW) it.substringBefore('\n') else it }.ifEmpty { fallback ?: "" }
}

class ConsumerInfo(@JvmField val consumerIds: Array<String>?, @JvmField val primaryIds: Array<String>, @JvmField val secondaryIds: Array<String>)

class Conversations { enum class Source { INCA, UMS } }

enum class ConversationType { NORMAL, CO_BROWSE }

enum class ConversationState { OPEN, CLOSE, LOCKED }

enum class DialogState { OPEN, CLOSE }

class OwnerInfo(@JvmField val ownerId: String?)

class ParticipantList(@JvmField val consumers: Array<String>, @JvmField val agents: Array<String>)

class ReadMarker(@JvmField val time: Long)

class DialogRecord(@JvmField val dialogId: String, @JvmField val state: DialogState)

class DialogInfo(@JvmField val dialogId: String, @JvmField val state: DialogState) {
    constructor(record: DialogRecord) : this(record.dialogId, record.state)

    override fun toString() = "{dialogId: $dialogId, state: $state}"

    companion object {
        /** The one dialog a conversation without dialogs has: its id and its state. */
        @JvmStatic
        fun fromConversation(data: ConversationData): Array<DialogInfo> =
            arrayOf(DialogInfo(data.conversationId, if (data.state == ConversationState.CLOSE) DialogState.CLOSE else DialogState.OPEN))
    }
}

class InboxConversation(@JvmField val conversationId: String, @JvmField val consumerInfo: ConsumerInfo,
                        @JvmField val participants: ParticipantList?, @JvmField val ownerInfo: OwnerInfo?,
                        @JvmField val createdTime: Long, @JvmField val sortTime: Long,
                        @JvmField val dialogs: Array<DialogInfo>?, private val state: ConversationState) {
    fun getState() = state
}

class ConversationSummary(val conversationId: String, val displayName: String?, val state: ConversationState,
                          val ownerInfo: OwnerInfo?, val createdTime: Long)

class ConversationChange(@JvmField val conversationId: String, @JvmField val details: Details) {
    class TypeInfo(@JvmField val type: String, @JvmField val expiry: Long)

    class Details(@JvmField val consumerInfo: ConsumerInfo, @JvmField val typeInfo: TypeInfo?,
                  @JvmField val participants: ParticipantList?, @JvmField val ownerInfo: OwnerInfo?,
                  @JvmField val createdTime: Long, @JvmField val sortTime: Long, @JvmField val lastMessageTime: Long,
                  @JvmField val lastRead: ReadMarker?, @JvmField val dialogs: Array<DialogInfo>?)
}

