package com.elmedor.library

import com.elmedor.library.delegate.OneTrustDelegate
import com.elmedor.library.delegate.UrbanAirshipDelegate

/**
 * The engine's own third-party integrations, each null until one is provided.
 */
class LibraryDependencyProvider(
    var oneTrustDelegate: OneTrustDelegate? = null,
    var urbanAirshipDelegate: UrbanAirshipDelegate? = null
)
