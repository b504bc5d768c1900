/*
 * Keeps engine settings in the private shared-preferences file "mfprefs", behind one instance that
 * getInstance creates on its first call. Each put applies the write and then tells every
 * registered MfPreferencesDelegate the changed key. Getters read the stored values, giving false,
 * null, 0 or 0L for a missing key, so a missing key looks like a stored default.
 */
package com.elmedor.mf

import android.content.Context
import android.content.SharedPreferences
import com.elmedor.casinog.App

/**
 * The engine's own settings (such as whether biometric login is on), kept in the app's shared
 * preferences.
 */
class MfPreferences private constructor(private val preferences: SharedPreferences) {

    private val delegates = mutableListOf<MfPreferencesDelegate>()

    fun putBoolean(key: String, value: Boolean) {
        // apply updates the in-memory values at once, so a delegate that reads the key in its
        // callback already sees the new value.
        preferences.edit().putBoolean(key, value).apply()
        changed(key)
    }

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun addDelegate(delegate: MfPreferencesDelegate) {
        delegates += delegate
    }

    fun removeDelegate(delegate: MfPreferencesDelegate) {
        delegates -= delegate
    }

    /**
     * Walks a copy, so a delegate may add or remove delegates inside its callback without breaking
     * the loop.
     */
    private fun changed(key: String) = delegates.toList().forEach { it.onEventPreferenceChanged(key) }

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
        changed(key)
    }

    companion object {
        private var instance: MfPreferences? = null

        @JvmStatic
        fun getInstance(): MfPreferences =
            instance ?: MfPreferences(App.getContext().getSharedPreferences("mfprefs", Context.MODE_PRIVATE)).also {
                instance = it
            }
    }

    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun getInt(key: String): Int = preferences.getInt(key, 0)
}
