/*
 * Holds a URL and passes it unchanged to the delegate's onOpenApplicationURL when the notification
 * is performed.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class OpenApplicationUrlNotification(
    private val url: String
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onOpenApplicationURL(url)
}
