/*
 * Builds a log line from the game id, card number and card vector; a null vector is printed as
 * "null" by the string template.
 */
package com.elmedor

import com.elmedor.mppoker.VectorGameManagerCard

class GameCardsUpdatedLog(private val gameId: Long,
                          private val cardNum: Byte,
                          private val cards: VectorGameManagerCard?) : () -> String {
    override fun invoke(): String =
        "PKR - onGameCardsUpdated() gameId: $gameId, cardNum: $cardNum, cards: $cards"
}
