package com.elmedor

internal class ObservableIntState(
    initialValue: IntValue,
    @Suppress("unused") private val onChange: ((Int) -> Unit)?,
) :
    IntProvider {
    /**
     * Reads go through Compose state, so readers see updates; onChange is never called.
     */
    private val state = mutableStateOf(initialValue)

    override val value: IntValue
        get() = state.value

    fun update(newValue: IntValue) {
        state.value = newValue
    }
}
