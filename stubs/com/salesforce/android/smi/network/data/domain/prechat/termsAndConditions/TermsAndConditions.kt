/*
 * Stand-in for the Salesforce In-App Messaging SDK's pre-chat terms (not served).
 */
package com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions

class TermsAndConditions(val label: String, val isRequired: Boolean, var isAccepted: Boolean = false)
