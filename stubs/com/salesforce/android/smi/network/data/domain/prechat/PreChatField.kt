/*
 * Stand-in for the Salesforce In-App Messaging SDK's pre-chat field (not served).
 */
package com.salesforce.android.smi.network.data.domain.prechat

class PreChatField(val name: String, var userInput: String = "") {
    override fun toString() = "$name=$userInput"
}
