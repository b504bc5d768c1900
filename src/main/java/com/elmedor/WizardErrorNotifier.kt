/*
 * Returns a new action that passes the captured, possibly null error to the delegate's wizard
 * error handler, using the dispatcher's observable as the outer instance.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.Error

fun wizardErrorNotifier(error: Error?): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onWizardError(error)
        }
    }
