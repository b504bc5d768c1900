package com.elmedor

import android.os.Handler
import android.os.Looper
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.GameLoaderDoc
import com.elmedor.casinog.models.LegalDoc
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The ACMS server's documents. Each request carries the query parameters MfLobbyService builds
 * (licence, kind, md5 of the document held, device and geo data). The server's base URL is the
 * system property [BASE_URL_PROPERTY].
 */
interface AcmsApi {

    @GET("acms/configuration")
    fun fetchConfiguration(@QueryMap params: Map<String, String>): Call<ACMSConfigurationDoc>

    @GET("acms/gameloader")
    fun fetchGameLoaderDoc(@QueryMap params: Map<String, String>): Call<GameLoaderDoc>

    @GET("acms/legal")
    fun fetchLegalDoc(@QueryMap params: Map<String, String>): Call<LegalDoc>

    companion object {
        const val BASE_URL_PROPERTY = "com.elmedor.acms.url"

        private var baseUrl: String? = null
        private var api: AcmsApi? = null

        /**
         * Built again when the base URL changed. Without the setting the requests go to this
         * machine and fail there, so the callers keep their cached or bundled documents.
         * Callbacks run on the main thread.
         */
        @JvmStatic
        fun get(): AcmsApi = synchronized(this) {
            val url = System.getProperty(BASE_URL_PROPERTY, "http://localhost/")
            if (api == null || url != baseUrl) {
                baseUrl = url
                api = Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AcmsApi::class.java)
            }
            api!!
        }
    }
}
