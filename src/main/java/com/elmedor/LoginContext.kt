package com.elmedor

import com.elmedor.library.MfEngineLoginCallbackFn

/**
 * The callback a LoginDelegate answers with: (logged in, partner code, error). An interface, so
 * Java callers can implement it.
 */
interface LoginContext : MfEngineLoginCallbackFn
