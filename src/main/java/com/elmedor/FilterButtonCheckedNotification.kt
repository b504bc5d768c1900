/*
 * Forwards a button index, two untyped lists and a checked flag to onFilterButtonChecked. The
 * lists are passed through and never inspected here.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class FilterButtonCheckedNotification(
    private val index: Int,
    private val first: List<*>,
    private val second: List<*>,
    private val checked: Boolean
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onFilterButtonChecked(index, first, second, checked)
}
