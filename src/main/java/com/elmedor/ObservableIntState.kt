/*
 * Wraps a Compose mutable state holding a BoundedIndex and exposes it read-only as State. Only
 * update writes it, so readers of value see each change.
 */
package com.elmedor

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

internal class ObservableIntState(
    initialValue: BoundedIndex,
    @Suppress("unused") private val onChange: ((Int) -> Unit)?,
) :
    State<BoundedIndex> {
    private val state = mutableStateOf(initialValue)

    override val value: BoundedIndex
        get() = state.value

    fun update(newValue: BoundedIndex) {
        state.value = newValue
    }
}
