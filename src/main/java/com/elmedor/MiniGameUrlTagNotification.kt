/*
 * Carries no data; the tag itself is stored on the current item by PokerTableListener, not held
 * here.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class MiniGameUrlTagNotification : PokerNotification() {
    override fun perform(observable: Any?) = (observable as MfPokerDelegate).onExternalMiniGameUrlTagUpdated()
}
