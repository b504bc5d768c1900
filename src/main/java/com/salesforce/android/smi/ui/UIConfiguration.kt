/*
 * Carries the settings for one messaging conversation UI and makes them Parcelable so they can
 * travel in an Intent extra. The secondary constructor copies the connection fields from an
 * existing Configuration and adds conversation-specific options with defaults. writeToParcel and
 * Creator.createFromParcel must use exactly the same field order and encoding, because a Parcel
 * stores no field names.
 */
package com.salesforce.android.smi.ui

import android.os.Parcel
import android.os.Parcelable
import com.elmedor.UrlDisplayMode
import com.salesforce.android.smi.core.Configuration
import java.net.URL
import java.util.LinkedHashMap
import java.util.UUID

data class UIConfiguration internal constructor(

    override val serviceAPI: URL,

    override val organizationId: String,

    override val developerName: String,

    val conversationId: UUID,

    val createConversationOnSubmit: Boolean,

    override val isUserVerificationRequired: Boolean,

    val urlDisplayMode: UrlDisplayMode,

    override val remoteLocaleMap: Map<String, String>,

) : Configuration {

    /**
     * By default a new conversation is created on submit, links open in the inline browser, and
     * the locale map is empty.
     */
    internal constructor(
        configuration: Configuration,
        conversationId: UUID,
        createConversationOnSubmit: Boolean = true,
        urlDisplayMode: UrlDisplayMode = UrlDisplayMode.InlineBrowser,
        remoteLocaleMap: Map<String, String> = emptyMap(),
    ) : this(
        serviceAPI = configuration.serviceAPI,
        organizationId = configuration.organizationId,
        developerName = configuration.developerName,
        conversationId = conversationId,
        createConversationOnSubmit = createConversationOnSubmit,
        isUserVerificationRequired = configuration.isUserVerificationRequired,
        urlDisplayMode = urlDisplayMode,
        remoteLocaleMap = remoteLocaleMap
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(serviceAPI)
        dest.writeString(organizationId)
        dest.writeString(developerName)
        dest.writeSerializable(conversationId)
        // Booleans are stored as 1 or 0 and read back with any nonzero value meaning true.
        dest.writeInt(if (createConversationOnSubmit) 1 else 0)
        dest.writeInt(if (isUserVerificationRequired) 1 else 0)
        // The enum is stored by its constant name and restored with valueOf, so renaming a
        // constant breaks parcels that hold the old name.
        dest.writeString(urlDisplayMode.name)
        // The map is written as its size followed by alternating keys and values; for example
        // {"en" to "en_US"} writes 1, "en", "en_US".
        dest.writeInt(remoteLocaleMap.size)
        remoteLocaleMap.forEach { it ->
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }

    override fun toString(): String {
        return "${javaClass.simpleName}:\n" +
                "serviceAPI: $serviceAPI\n" +
                "organizationId: $organizationId\n" +
                "developerName: $developerName\n" +
                "conversationId: $conversationId\n" +
                "createConversationOnSubmit: $createConversationOnSubmit\n" +
                "\nurlDisplayMode: ${urlDisplayMode.name}\n" +
                "isAuthenticated: $isUserVerificationRequired"
    }

    class Creator : Parcelable.Creator<UIConfiguration> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads fields in the same order writeToParcel wrote them; the LinkedHashMap is
            // presized and keeps the entries in the order they were written.
            UIConfiguration(
                serviceAPI = readSerializable() as URL,
                organizationId = readString()!!,
                developerName = readString()!!,
                conversationId = readSerializable() as UUID,
                createConversationOnSubmit = readInt() != 0,
                isUserVerificationRequired = readInt() != 0,
                urlDisplayMode = UrlDisplayMode.valueOf(readString()!!),
                remoteLocaleMap = readInt().let { size ->
                    LinkedHashMap<String, String>(size).also { map ->
                        repeat(size) { map[readString()!!] = readString()!! }
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<UIConfiguration>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UIConfiguration> = Creator()
    }
}
