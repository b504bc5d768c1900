/*
 * Holds settable keys and identifiers for third-party services; every property is nullable, so any
 * of them may be absent.
 */
package com.elmedor.library.delegate

/** The third-party services' keys. */
interface ThirdPartiesInfoDelegate {
    var appsflyerDevKey: String?
    var airshipAppSecret: String?
    var airshipAppKey: String?
    var googleAnalyticsTrackerId: String?
    var oneTrustAppId: String?
    var oneTrustEndpoint: String?
}
