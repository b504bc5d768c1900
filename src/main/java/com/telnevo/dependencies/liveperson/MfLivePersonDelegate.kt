package com.telnevo.dependencies.liveperson

import com.elmedor.casinog.App

abstract class MfLivePersonDelegate {

    init {
        // Posted so registration runs after construction. It is skipped when no LivePerson session
        // exists.
        App.sHandler.post {
            LivePersonManager.livePersonSession?.addObservable(this)
        }
    }

    // Receives LivePerson state updates; does nothing by default
    open fun onLivePersonState(state: LivePersonManager2.LivePersonState) {}
}
