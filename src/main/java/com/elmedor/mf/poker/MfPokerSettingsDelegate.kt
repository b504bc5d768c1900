package com.elmedor.mf.poker

/**
 * Hears changes of the poker settings. It registers itself when created and stops at destroy();
 * each callback does nothing unless overridden.
 */
abstract class MfPokerSettingsDelegate {

    init {
        delegates.add(this)
    }

    open fun onEventPlayMoneyLobbyChanged(isPlayMoney: Boolean) { }

    fun destroy() {
        delegates.remove(this)
    }

    companion object {
        private val delegates = mutableListOf<MfPokerSettingsDelegate>()

        /** Tells the delegates that the poker lobby switched between play and real money. */
        @JvmStatic
        fun notifyPlayMoneyLobbyChanged(isPlayMoney: Boolean) {
            delegates.toList().forEach { it.onEventPlayMoneyLobbyChanged(isPlayMoney) }
        }
    }
}
