/*
 * Four singleton result states form a closed UiState subtype.
 */
package com.elmedor

sealed class ResultState : UiState() {
    object SuccessState : ResultState()
    object FailureState : ResultState()
    object LoadingState : ResultState()
    object IdleState : ResultState()
}
