package com.elmedor

import com.elmedor.mpsrv.Authentication

/**
 * Asks the game server whether a national document is free to register (one account per person).
 */
object NationalDocumentService {
    @JvmStatic
    val instance: NationalDocumentService get() = this

    /** The callback gets true when no other account holds the document, false when one does. */
    fun isDocumentRegistered(document: String, callback: ResultCallback) {
        object : Authentication.Listener() {
            private val request = Authentication.checkDocumentRegistered(document)

            override fun onCheckDocumentRegistered(requestId: Long, available: Boolean) {
                if (requestId != request) return
                delete()
                callback.callback(requestId, available, null)
            }
        }
    }
}
