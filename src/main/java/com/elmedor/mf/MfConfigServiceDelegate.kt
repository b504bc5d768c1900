package com.elmedor.mf

import com.elmedor.casinog.App
import com.elmedor.mpsrv.AvatarGalleryCategory
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.VectorAvatarGalleryImage

/**
 * Hears MfConfigObservable's connection and configuration events. It registers with
 * MfConfigObservable when created and stops at destroy().
 */
abstract class MfConfigServiceDelegate {

    // Observable Events
    open fun onEventAvatarGalleryError(error: Error?) {}

    open fun onEventAvatarGalleryUpdated(galleryId: Long, image: VectorAvatarGalleryImage, category: AvatarGalleryCategory) {}

    open fun onEventConnectionLost() {}

    open fun onEventConnectionPause() {}

    open fun onEventConnectionResume() {}

    open fun onEventIpCountryCodeUpdated(countryCode: String?, countryDetail: String?) {}

    open fun onEventSystemMaintenance(error: Error?) {}

    // Lifecycle
    @Volatile
    private var destroyed = false

    init {
        // Posted so registration runs after the subclass constructor finishes.
        App.sHandler.post {
            if (!destroyed) MfConfigObservable.addObservable(this)
        }
    }

    fun destroy() {
        destroyed = true
        MfConfigObservable.removeObservable(this)
    }
}
