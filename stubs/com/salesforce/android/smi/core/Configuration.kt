/*
 * Stand-in for the Salesforce In-App Messaging SDK's configuration (com.salesforce.android.smi.core,
 * not served): the service URL, organization, deployment and whether users are verified.
 */
package com.salesforce.android.smi.core

import android.os.Parcel
import android.os.Parcelable
import java.net.URL

interface Configuration : Parcelable {
    val serviceAPI: URL
    val organizationId: String
    val developerName: String
    val isUserVerificationRequired: Boolean
    val remoteLocaleMap: Map<String, String>
}

/** The core configuration; the service URL must be a URL. */
class CoreConfiguration(serviceAPI: String, override val organizationId: String, override val developerName: String,
                        override val isUserVerificationRequired: Boolean) : Configuration {
    override val serviceAPI = URL(serviceAPI)
    override val remoteLocaleMap: Map<String, String> = emptyMap()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serviceAPI.toString())
        dest.writeString(organizationId)
        dest.writeString(developerName)
        dest.writeInt(if (isUserVerificationRequired) 1 else 0)
    }
}
