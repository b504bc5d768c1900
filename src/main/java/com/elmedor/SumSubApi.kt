package com.elmedor

import com.elmedor.casinog.models.SumSubOAuthResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The identity check's REST calls on the "stars_web" host: the SumSub access token and the state
 * reports, signed with the session's OAuth token.
 */
interface SumSubApi {

    @GET
    fun getAccessToken(@Url path: String, @HeaderMap headers: Map<String, String>,
                       @QueryMap query: Map<String, String>): Call<SumSubOAuthResponse>

    @POST
    fun postState(@Url path: String, @HeaderMap headers: Map<String, String>, @Body payload: String): Call<Unit>

    companion object {
        /** The OAuth token of the web id, its web token and signature. */
        fun createToken(webId: String?, token: String, signature: String) = "$webId:$token:$signature"

        fun createHeaders(authToken: String, origin: String) = mapOf(
            "Authorization" to "OAuth $authToken",
            "Origin" to origin,
            "Content-Type" to "application/x-www-form-urlencoded"
        )
    }
}
