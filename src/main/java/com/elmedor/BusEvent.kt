package com.elmedor

/**
 * An event of the lobby's EventBus.
 */
open class BusEvent

/**
 * The group chosen in a radio group of lobby rows ("radioGroup"); its rows show that group.
 */
class RadioGroupSelectionEvent(val radioGroup: String, val groupId: String) : BusEvent()
