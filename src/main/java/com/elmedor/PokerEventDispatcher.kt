package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

/**
 * The observable the poker delegates register with; the poker lobby's events reach them through
 * its notify.
 */
object PokerEventDispatcher {

    val observable = object : MfObservable<MfPokerDelegate>() { }
}
