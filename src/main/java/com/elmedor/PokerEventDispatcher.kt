package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

/**
 * The observable the poker delegates register with: PokerLobbyManager, whose notify passes the
 * poker lobby's events on to them.
 */
object PokerEventDispatcher {

    val observable: MfObservable<MfPokerDelegate>
        get() = PokerLobbyManager
}

/**
 * Notifies the delegates with one of the class-style notifications.
 */
@Suppress("UNCHECKED_CAST")
fun MfObservable<MfPokerDelegate>.notify(notification: PokerNotification) =
    notify(notification as MfObservable<MfPokerDelegate>.Action)
