/*
 * Stand-in for the Salesforce In-App Messaging SDK's user verification (com.salesforce.android.smi.network.api.auth,
 * not served): the app answers each challenge with a token.
 */
package com.salesforce.android.smi.network.api.auth

interface UserVerificationProvider {
    enum class ChallengeReason { INITIAL, EXPIRED, RENEW, MALFORMED }

    suspend fun userVerificationChallenge(reason: ChallengeReason): UserVerificationToken
}

class UserVerificationToken(val type: UserVerificationType, val token: String) {
    enum class UserVerificationType { JWT }
}
