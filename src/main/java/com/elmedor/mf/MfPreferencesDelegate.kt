package com.elmedor.mf

/**
 * Hears the engine's settings change, from its creation until destroy.
 */
abstract class MfPreferencesDelegate {
    init {
        MfPreferences.getInstance().addDelegate(this)
    }

    abstract fun onEventPreferenceChanged(preferenceKey: String)

    fun destroy() {
        MfPreferences.getInstance().removeDelegate(this)
    }
}
