/*
 * Stand-in for the LivePerson SDK's background task that turns a downloaded binary message into
 * its text (com.liveperson.messaging.background.a, not served; the engine's
 * BinaryMessageTextConverter extends it under that name).
 */
package com.liveperson.messaging.background

import com.elmedor.BackgroundTaskConfig

abstract class a(protected val config: BackgroundTaskConfig) {
    /** The text of a downloaded message's bytes. */
    protected abstract fun s(bytes: ByteArray): String

    fun convert(bytes: ByteArray): String = s(bytes)
}
