package com.elmedor

import com.elmedor.casinog.models.loqate.LoqateFullAddress
import com.elmedor.casinog.models.r2d.Address
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.WebUrlResolver
import com.elmedor.mpsrv.PYRWebTokenType
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The address lookup at the server's "address_lookup" endpoint: it checks an entered address
 * (with the addresses it knows that match), finds the addresses of a postcode, and gives a whole
 * address by its id. Answers come on the main thread: an answer the lookup did not give is null.
 */
object AddressService {
    private const val TAG = "address_lookup"
    private val gson = Gson()

    private fun <T> get(path: String, params: Map<String, String>, type: Class<T>, answer: (T?) -> Unit) {
        WebUrlResolver.getInstance().resolve(TAG, PYRWebTokenType.PYRT_None, false) { _, url, _ ->
            if (url == null) {
                answer(null)
                return@resolve
            }
            val request = (url as String).toHttpUrl().newBuilder().addPathSegment(path)
                .apply { params.forEach { (key, value) -> addQueryParameter(key, value) } }.build()
            HttpClients.getClient().newCall(Request.Builder().url(request).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = MainThreadRunner.post { answer(null) }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val value = body?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }
                    MainThreadRunner.post { answer(value) }
                }
            })
        }
    }

    /**
     * Checks the entered address and postcode in the country (the player's when none is given);
     * notApplicable says the address fields were left empty. The callback's second value is the
     * Address.
     */
    @JvmStatic
    fun validateAddress(address: String, postcode: String, notApplicable: Boolean, countryCode: String?, callback: ResultCallback) {
        val country = countryCode ?: MfRAMService.getInstance().userInfoCountryCode.orEmpty()
        val params = mapOf("address" to address, "postcode" to postcode, "notApplicable" to notApplicable.toString(), "country" to country)
        get("validate", params, Address::class.java) { callback.callback(null, it, null) }
    }

    /** The whole address with the id; the callback's second value is the LoqateFullAddress. */
    @JvmStatic
    fun getLoqateAddress(addressId: String, callback: ResultCallback) {
        get("address", mapOf("id" to addressId), LoqateFullAddress::class.java) { callback.callback(null, it, null) }
    }

    /** The addresses with the postcode (none when the lookup does not answer). */
    fun findAddresses(postcode: String, answer: (List<Address.AddressDetails>) -> Unit) {
        get("find", mapOf("postcode" to postcode), Array<Address.AddressDetails>::class.java) { answer(it?.toList().orEmpty()) }
    }

    /** The name of the province with the code where the form has a region; null where it has none. */
    @JvmStatic
    fun regionName(regionEnabled: Boolean, stateCode: String?): String? =
        if (regionEnabled) LocationRepository.findProvince(stateCode)?.name ?: stateCode else null
}
