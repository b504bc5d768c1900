/*
 * Holds a templated web view's title, URLs and parameter maps for the Salesforce messaging SDK;
 * the setters write into the stored maps.
 */
package com.elmedor

import com.salesforce.android.smi.network.data.domain.webview.TemplatedWebView
import java.net.URL

internal data class InternalTemplatedWebView(
    override val title: String,
    override val url: URL?,
    override val queryParams: MutableMap<String, String>,
    override val pathParams: MutableMap<String, String>,
    override var formattedUrl: URL?
) : TemplatedWebView {
    /**
     * Computed once at construction, so a later formattedUrl assignment leaves it unchanged.
     */
    override var isUrlFormatted: Boolean = formattedUrl != null

    override fun setQueryParameterValue(queryParamName: String, newValue: String) {
        queryParams[queryParamName] = newValue
    }

    override fun setPathParameterValue(pathParamName: String, newValue: String) {
        pathParams[pathParamName] = newValue
    }
}
