package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.squareup.moshi.JsonClass

/**
 * Terms and conditions configuration.
 *
 * @property isTermsAndConditionsEnabled true if Terms & Conditions is enabled else false.
 * @property label Terms & Conditions text.
 */
@JsonClass(generateAdapter = true)
internal data class NetworkTermsAndConditions(
    val isTermsAndConditionsEnabled: Boolean,
    val isTermsAndConditionsRequired: Boolean?,
    val label: String?
)
