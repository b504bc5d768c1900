package com.elmedor.library.delegate

import android.app.Activity

/**
 * The ID (KYC) verification; needsToLogout resumes a pending logout when it ends.
 */
interface SumSubDelegate {
    fun present(needsToLogout: Boolean)
    fun onSumSubActivityResumed(activity: Activity)
    fun onSumSubActivityPaused(activity: Activity)
    fun isSumSubActivity(activity: Activity): Boolean
}
