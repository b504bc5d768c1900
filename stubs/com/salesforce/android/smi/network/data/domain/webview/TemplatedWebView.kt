/*
 * Stand-in for the Salesforce In-App Messaging SDK's templated web view (not served): a page URL
 * whose query and path parameters the app fills.
 */
package com.salesforce.android.smi.network.data.domain.webview

import java.net.URL

interface TemplatedWebView {
    val title: String
    val url: URL?
    val queryParams: MutableMap<String, String>
    val pathParams: MutableMap<String, String>
    var formattedUrl: URL?
    var isUrlFormatted: Boolean

    fun setQueryParameterValue(queryParamName: String, newValue: String)

    fun setPathParameterValue(pathParamName: String, newValue: String)
}
