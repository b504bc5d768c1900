package com.elmedor.casinog.fragments

/**
 * A part of a screen that takes input while active.
 */
interface ActiveComponent {
    var active: Boolean
}
