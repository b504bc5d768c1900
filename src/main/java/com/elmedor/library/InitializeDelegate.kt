package com.elmedor.library

import android.app.Application

/**
 * Hands the host's Application to the engine's App.
 */
class InitializeDelegate(val application: Application)
