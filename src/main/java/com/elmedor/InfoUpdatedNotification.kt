/*
 * When performed, sends onInfoUpdated the error stored in PokerLobbyManager at that moment, not
 * when this object was built.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class InfoUpdatedNotification : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onInfoUpdated(PokerLobbyManager.getLastError())
}
