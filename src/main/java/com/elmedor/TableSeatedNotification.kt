/*
 * Carries no data; performing it calls onTableSeated on the delegate, and PokerTableListener sends
 * it after seating.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class TableSeatedNotification : PokerNotification() {
    override fun perform(observable: Any?) = (observable as MfPokerDelegate).onTableSeated()
}
