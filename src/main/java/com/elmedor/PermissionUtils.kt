/*
 * Reports whether the activity holds a permission, by comparing its check result with
 * PERMISSION_GRANTED.
 */
package com.elmedor

import android.app.Activity
import android.content.pm.PackageManager

object PermissionUtils {

    @JvmStatic
    fun hasPermission(activity: Activity, permission: String): Boolean =
        ContextColorHelper.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
}
