package com.elmedor

/** The state a screen shows. */
abstract class UiState
