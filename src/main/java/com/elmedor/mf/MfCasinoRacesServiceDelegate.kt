package com.elmedor.mf

/**
 * Hears the casino races' events for a screen that shows races.
 */
abstract class MfCasinoRacesServiceDelegate
