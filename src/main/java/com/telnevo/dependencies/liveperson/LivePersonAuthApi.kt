/*
 * Declares the Retrofit call that posts a form body to /authorize. It also builds the headers that
 * call needs, with an x-source origin taken from the source screen or the configured domain.
 */
package com.telnevo.dependencies.liveperson

import com.elmedor.AppConfig
import com.elmedor.casinog.models.LivePersonOAuthResponse
import com.elmedor.casinog.utils.StringUtils
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface LivePersonAuthApi {

    @POST("/authorize")
    fun authorize(
        @HeaderMap headers: Map<String, String>,
        @Body body: String
    ): Call<LivePersonOAuthResponse>

    companion object {

        fun buildOrigin(sourceScreen: String): String {
            return if (StringUtils.hasText(sourceScreen)) {
                "https://$sourceScreen"
            } else {
                "https://www." + AppConfig.getCurrent().getDomainName() + LivePersonManager2.store.getLivePersonInfo()
                    .getDomainSuffix() + "/"
            }
        }

        @JvmStatic
        fun buildRequestHeaders(sourceScreen: String): Map<String, String> {
            return mapOf(
                Pair("Content-Type", "application/x-www-form-urlencoded"),
                Pair("x-source", buildOrigin(sourceScreen))
            )
        }
    }
}
