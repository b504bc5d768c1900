package com.elmedor

/**
 * Hears the soft keyboard open and close.
 */
abstract class KeyboardListener {
    abstract fun isKeyboardOpened(keyboardOpen: Boolean)
}
