/*
 * Stand-in for the SumSub identity verification SDK's listeners (com.sumsub.sns, not served).
 */
package com.sumsub.sns.core.data.listener

import com.sumsub.sns.core.data.model.SNSException

/** Asked for a new access token when the current one has expired. */
interface TokenExpirationHandler {
    fun onTokenExpired(): String?
}

interface SNSErrorHandler {
    fun onError(exception: SNSException)
}
