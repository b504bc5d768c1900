package com.elmedor.library

import androidx.fragment.app.Fragment

data class MfEngineScreenInfo(val authRequired: Boolean, val screenName: String, val screen: MfEngineScreenId)

enum class MfEngineGetScreenStatus {
    Success,
    AuthRequired
}

/**
 * Receives the screen (null while it needs a login), its info and the status.
 */
typealias ScreenLoginCallback = (fragment: Fragment?, screenInfo: MfEngineScreenInfo, status: MfEngineGetScreenStatus) -> Unit
