package com.elmedor.library

import com.elmedor.library.delegate.AppsFlyerDelegate
import com.elmedor.library.delegate.LivePersonDelegate
import com.elmedor.library.delegate.OneTrustDelegate
import com.elmedor.library.delegate.PlaidDelegate
import com.elmedor.library.delegate.SalesforceDelegate
import com.elmedor.library.delegate.SumSubDelegate
import com.elmedor.library.delegate.UrbanAirshipDelegate

/**
 * The engine's own third-party integrations, each null until one is provided.
 */
class LibraryDependencyProvider(
    var oneTrustDelegate: OneTrustDelegate? = null,
    var livePersonDelegate: LivePersonDelegate? = null,
    var salesforceDelegate: SalesforceDelegate? = null,
    var urbanAirshipDelegate: UrbanAirshipDelegate? = null,
    var sumSubDelegate: SumSubDelegate? = null,
    var plaidDelegate: PlaidDelegate? = null,
    var appsFlyerDelegate: AppsFlyerDelegate? = null
)
