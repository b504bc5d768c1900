/*
 * Stand-in for the SumSub identity verification SDK's results and states (com.sumsub.sns, not served).
 */
package com.sumsub.sns.core.data.model

class SNSException(message: String) : Exception(message)

sealed class SNSCompletionResult {
    object SuccessTermination : SNSCompletionResult()
    class AbnormalTermination(val exception: Throwable?) : SNSCompletionResult()
}

sealed class SNSSDKState {
    object Ready : SNSSDKState()
    object Failed : SNSSDKState()
    object Initial : SNSSDKState()
    object Incomplete : SNSSDKState()
    object Pending : SNSSDKState()
    object Approved : SNSSDKState()
    object ActionCompleted : SNSSDKState()
    object FinallyRejected : SNSSDKState()
    object TemporarilyDeclined : SNSSDKState()
}
