/*
 * Carries no data; performing it calls onProgressivePlusInfoUpdated on the delegate.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class ProgressivePlusInfoNotification : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onProgressivePlusInfoUpdated()
}
