/*
 * Retrofit endpoint that POSTs a raw JSON string to the base URL.
 */
package com.elmedor

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface JsonPostApi {
    @Headers("Content-Type: application/json")
    @POST(".")
    fun postJson(@Body json: String): Call<Void>
}
