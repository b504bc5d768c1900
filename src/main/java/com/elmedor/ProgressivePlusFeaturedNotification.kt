/*
 * Carries no data; performing it calls onProgressivePlusFeaturedUpdated on the MfPokerDelegate
 * observable.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class ProgressivePlusFeaturedNotification : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onProgressivePlusFeaturedUpdated()
}
