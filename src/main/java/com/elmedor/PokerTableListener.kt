/*
 * Handles table and buy-in callbacks from the BuyInProvider base. Each handler that logs does so
 * first, through a message object that builds its text only when invoked. It then calls the base
 * handler and only afterwards wraps the event in a notification for PokerLobbyManager.notify.
 * Error handlers also report the error message to AnalyticsTracker. State is shared through
 * PokerLobbyManager: onInfoUpdated fills its lobby items, current item and buy-in info, and
 * onStartError sets the last error that InfoUpdatedNotification reads.
 */
package com.elmedor

import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger
import com.elmedor.mppoker.BuyInProvider
import com.elmedor.mppoker.Error
import com.elmedor.mppoker.Lobby
import com.elmedor.mppoker.PKRBuyInRegErrorCode

class PokerTableListener(subSystemName: String) : BuyInProvider(subSystemName) {

    override fun onBuyIn(requestId: Long, message: String) {
        MfLogger.recInfo(this, LogModule.POKER,
            message = BuyInLogMessage(requestId, message))
        val item = PokerLobbyManager.getBuyInInfo()
        // Tickets are requested only for a sit-and-go buy-in, before the base handler runs. A null
        // buy-in info or a false flag skips the request.
        if (item?.isSitAndGoItem == true) {
            Lobby.requestTournamentTickets()
        }
        super.onBuyIn(requestId, message)
        PokerLobbyManager.notify(BuyInNotification(requestId, message))
    }

    override fun onBuyInError(error: Error) {
        MfLogger.recInfo(this, LogModule.POKER,
            message = BuyInErrorLogMessage(error))
        AnalyticsTracker.trackError(error.message)
        super.onBuyInError(error)
        PokerLobbyManager.notify(BuyInErrorNotification(error))
    }

    override fun onExternalMiniGameUrlTagUpdated() {
        // This handler neither logs nor calls the base. With no current item the tag update is
        // skipped but observers are still notified, and the tag passed is null when there is no
        // buy-in provider.
        PokerLobbyManager.getCurrentItem()?.updateExternalMiniGameUrlTag(
            PokerLobbyManager.getBuyInProvider()?.externalMiniGameUrlTag)
        PokerLobbyManager.notify(MiniGameUrlTagNotification())
    }

    override fun onInfoUpdated() {
        super.onInfoUpdated()
        with(PokerLobbyManager) {
            // After the base handler, the lobby items, a new TableSession built with 0L and this
            // listener, and the buy-in holder are all replaced. Observers are notified only if
            // isInfoReady() is true.
            setLobbyItems(gameItem.awards.toLobbyItems())
            val item = TableSession(0L, gameItem, this@PokerTableListener)
            val buyInInfo = TournamentInfoHolder(info)
            setCurrentItem(item)
            setBuyInInfo(buyInInfo)
            if (isInfoReady()) notify(InfoUpdatedNotification())
        }
    }

    override fun onLeave(requestId: Long) {
        MfLogger.recInfo(this, LogModule.POKER,
            message = LeaveLogMessage(requestId))
        super.onLeave(requestId)
        PokerLobbyManager.notify(LeaveNotification(requestId))
    }

    override fun onLeaveError(error: Error) {
        MfLogger.recInfo(this, LogModule.POKER,
            message = LeaveErrorLogMessage(error))
        AnalyticsTracker.trackError(error.message)
        super.onLeaveError(error)
        PokerLobbyManager.notify(LeaveErrorNotification(error))
    }

    override fun onStartError(error: Error) {
        MfLogger.recInfo(this, LogModule.POKER,
            message = StartErrorLogMessage(error))
        AnalyticsTracker.trackError(error.message)
        super.onStartError(error)
        // Only loss-limit and regulator restrictions are remembered; other errors clear it
        PokerLobbyManager.setLastError(
            when (error.code.toInt()) {
                PKRBuyInRegErrorCode.PKRBIREC_RGLossLimit.swigValue(),
                PKRBuyInRegErrorCode.PKRBIREC_FrNotAllowedSharedLiquidity.swigValue(),
                PKRBuyInRegErrorCode.PKRBIREC_BannedByRegulator.swigValue() -> error
                else -> null
            }
        )
        // Sent after setLastError, so an InfoUpdatedNotification performed afterwards carries this
        // error for a matching code, or null for any other code.
        PokerLobbyManager.notify(StartErrorNotification(error))
    }

    override fun onTableSeated() {
        MfLogger.recInfo(this, LogModule.POKER,
            message = TableSeatedLogMessage)
        super.onTableSeated()
        PokerLobbyManager.notify(TableSeatedNotification())
    }
}
