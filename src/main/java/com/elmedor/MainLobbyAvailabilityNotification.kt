/*
 * Carries no data; performing it only calls onMainLobbyAvailability on the delegate.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class MainLobbyAvailabilityNotification : PokerNotification() {
    override fun perform(observable: Any?) = (observable as MfPokerDelegate).onMainLobbyAvailability()
}
