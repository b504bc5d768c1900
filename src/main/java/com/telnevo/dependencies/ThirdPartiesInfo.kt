/*
 * Loads third-party service keys from a bundled raw JSON resource once and exposes them as
 * nullable properties through one cached instance. getOrCreate builds the object on first use. The
 * constructor parses the resource, and loadConfig picks a per-country block of production keys and
 * copies each service's values into the fields. Outside production the OneTrust app id gets a test
 * suffix.
 */
package com.telnevo.dependencies

import android.content.Context
import android.content.res.Resources
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.elmedor.Assertions
import com.elmedor.BuildEnvironment
import com.elmedor.DeviceUtils
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.library.delegate.ThirdPartiesInfoDelegate
import com.elmedor.mf.MfJson
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import ro.elmedor.casino.R

class ThirdPartiesInfo : ThirdPartiesInfoDelegate {
    override var appsflyerDevKey: String? = null
    override var airshipAppSecret: String? = null
    override var airshipAppKey: String? = null
    override var googleAnalyticsTrackerId: String? = null
    override var oneTrustAppId: String? = null
    override var oneTrustEndpoint: String? = null
    /**
     * Holds the whole parsed resource once loadConfig runs; it stays null when the resource yields
     * no object.
     */
    private var config: JsonObject? = null

    private constructor(context: Context) {
        val resources = context.resources
        try {
            jsonObjectForResource(resources, R.raw.foundation_keys)?.let { loadConfig(it) }
        } catch (e: UnsupportedEncodingException) {
            // Reached when the reader rejects the charset name from StringUtils; the key fields
            // are then left unset.
            Assertions.check(false)
        }
    }

    private fun loadConfig(config: JsonObject) {
        this.config = config
        oneTrustEndpoint = MfJson.getString(config, "cfg.onetrust-endpoint")
        val productionKeys = MfJson.getObject(config, "production")

        val productionCountryCkey = "RO".lowercase() + "-ps"
        var productionCountryCkey_GoogleAnalyticsKeys: JsonObject? = null
        // The Play Store block is used only for Play Store installs whose production block has
        // that key. For example, "RO" gives "ro-ps"; otherwise the plain "ro" block is read.
        if (DeviceUtils.isPlayStoreInstall() && productionKeys.has(productionCountryCkey)) {
            productionCountryCkey_GoogleAnalyticsKeys = MfJson.getObject(productionKeys, productionCountryCkey)
        }

        val productionCountryKeys =
            productionCountryCkey_GoogleAnalyticsKeys ?: MfJson.getObject(
                productionKeys,
                "RO".lowercase()
            )

        val airshipKeys = MfJson.getObject(productionCountryKeys, "ua")
        airshipAppKey = MfJson.getString(airshipKeys, "appkey")
        airshipAppSecret = MfJson.getString(airshipKeys, "appsecret")

        val appsflyerKeys = MfJson.getObject(productionCountryKeys, "appsflyer")
        appsflyerDevKey = MfJson.getString(appsflyerKeys, "devkey")

        val gaKeys = MfJson.getObject(productionCountryKeys, "ga")
        googleAnalyticsTrackerId = MfJson.getString(gaKeys, "trackerid")

        val oneTrustKeys = MfJson.getObject(productionCountryKeys, "oneTrust")
        oneTrustAppId = MfJson.getString(oneTrustKeys, "appId")

        // Outside production the OneTrust app id is its test configuration's, with "-test". A null
        // id stays null.
        if (!BuildEnvironment.current.isProduction()) {
            oneTrustAppId = oneTrustAppId?.let { it.plus("-test") }
        }
    }

    private fun jsonObjectForResource(resources: Resources, rawId: Int): JsonObject? {
        val stream = resources.openRawResource(rawId)
        // use closes the stream on every path, including the early return of null, which leaves
        // the whole function because use is inline.
        return stream.use {
            val reader = JsonReader(InputStreamReader(stream, StringUtils.charsetName()))
            val type = object : TypeToken<JsonObject>() {}.type
            val jsonData =
                MfJson.read(reader, type)
            if (jsonData == null) {
                return null
            }
            jsonData as JsonObject
        }
    }

    companion object {

        private var instance: ThirdPartiesInfo? = null

        fun getOrCreate(context: Context): ThirdPartiesInfo {
            val result =
                instance ?: ThirdPartiesInfo(context).also {
                    instance =
                        it
                }
            return result
        }
    }
}
