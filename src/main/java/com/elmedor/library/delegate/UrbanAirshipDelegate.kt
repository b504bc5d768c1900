package com.elmedor.library.delegate

/**
 * The push (Airship) integration.
 */
interface UrbanAirshipDelegate {

    fun setup()
}
