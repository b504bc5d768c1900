/*
 * Stand-in for the LivePerson SDK's push message (com.liveperson.infra.model, not served), read
 * from a push's "payload" JSON; the SDK's accessors e() (title), d() (body) and b() (conversation
 * id) keep the names the engine calls.
 */
package com.liveperson.infra.model

class PushMessage(private val title: String?, private val message: String?, private val conversationId: String?) {
    fun e(): String? = title
    fun d(): String? = message
    fun b(): String? = conversationId
}
