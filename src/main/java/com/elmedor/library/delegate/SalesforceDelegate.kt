/*
 * Contract a host implements so library code can open an activity for a Screen and JSON payload,
 * close its chat, test whether an activity is that one, and pass on deep links.
 */
package com.elmedor.library.delegate

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.elmedor.mf.Screen

interface SalesforceDelegate {

    // Salesforce specific methods
    fun showSalesforceActivity(screen: Screen, parentFragment: Fragment?, payload: JsonObject)

    fun closeSalesforceChat()

    fun isSalesforceActivity(activity: Activity): Boolean

    fun handleDeeplink(uri: Uri)

}
