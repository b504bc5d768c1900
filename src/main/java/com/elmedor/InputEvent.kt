package com.elmedor

/**
 * The kinds of input the analytics record.
 */
class InputEvent {
    enum class Type {
        kBEInputType_switch,
        kBEInputType_text
    }
}
