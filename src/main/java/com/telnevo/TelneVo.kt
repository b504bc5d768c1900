/*
 * A singleton that exposes the host Application from App's context, or null when there is no
 * context or it is not an Application.
 */
package com.telnevo

import android.app.Application
import com.elmedor.casinog.App

/** The host application the engine runs in. */
class TelneVo private constructor() {
    val applicationInstance: Application?
        get() = App.getContext()?.applicationContext as? Application

    companion object {
        private val instance = TelneVo()

        @JvmStatic
        fun getInstance() = instance
    }
}
