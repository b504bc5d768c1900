package com.elmedor.mpbba.impl.utils

import androidx.core.app.ActivityCompat
import com.elmedor.Navigator2

/**
 * Asks the user for an Android permission over the bound activity. The host hands the activity's
 * answer on to onRequestPermissionsResult; with no activity bound the permission is refused.
 */
object PermissionHelper {

    fun interface PermissionResult {
        fun onPermissionResult(granted: Boolean)
    }

    private val pending = mutableMapOf<Int, PermissionResult>()

    @JvmStatic
    fun requestPermission(permission: String, requestCode: Int, result: PermissionResult) {
        val activity = Navigator2.getInstance().consumerActivity
        if (activity == null) {
            result.onPermissionResult(false)
            return
        }
        pending[requestCode] = result
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        pending.remove(requestCode)?.onPermissionResult(grantResults.isNotEmpty() && grantResults.all { it == 0 })
    }
}
