package com.elmedor

/**
 * The kinds of the loyalty widgets: where one is placed names the CRM zone of its page.
 */
object WidgetKinds {
    object WidgetKind {
        enum class Placement(val zone: String) {
            LOBBY("loyalty-lobby-widget")
        }
    }
}
