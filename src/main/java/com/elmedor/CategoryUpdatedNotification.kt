/*
 * Passes a game category and a request id, in that order, to onCategoryUpdated. The observable
 * must be an MfPokerDelegate or perform throws.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class CategoryUpdatedNotification(private val category: GameCategory,
                                  private val requestId: Long) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onCategoryUpdated(category, requestId)
}
