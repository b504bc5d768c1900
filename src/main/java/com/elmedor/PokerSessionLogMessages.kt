/*
 * Log lines as function objects: a caller can pass one wherever a () -> String is taken, and its
 * text is built only when it is invoked. The fixed lines are singletons, and the others hold the
 * values they print.
 */
package com.elmedor

/**
 * The poker lobby's log lines for the session's events and an opened table.
 */
internal object LoginLogMessage : () -> String {
    override fun invoke() = "PKR - onEventLogin()"
}

internal class LoginInfoLogMessage(private val result: String?) : () -> String {
    override fun invoke() = "PKR - onEventLogin() result: $result"
}

internal object LogoutLogMessage : () -> String {
    override fun invoke() = "PKR - onEventLogout()"
}

internal class PlayMoneyLobbyChangedLogMessage(private val isPlayMoney: Boolean) : () -> String {
    override fun invoke() = "PKR - onEventPlayMoneyLobbyChanged() isPlayMoney: $isPlayMoney"
}

internal class TableOpenedLogMessage(private val table: GameTable, private val pokerMode: Int) : () -> String {
    /**
     * A table without a game item prints null for the id.
     */
    override fun invoke() = "PKR - onGameOpened() item: ${table.gameItem?.primaryId}, pokerMode: $pokerMode"
}
