package com.elmedor.mf

import android.os.Build
import android.util.Patterns
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.elmedor.ConfigReporter
import com.elmedor.SystemTransformer
import java.net.MalformedURLException
import java.net.URL

object UpdateChecker {

    private val updateSources = listOf(SystemTransformer())

    /**
     * True when "urls" has at least one entry that matches Patterns.WEB_URL. An empty or missing
     * array gives false.
     */
    private fun hasWebUrl(apiConfig: JsonObject): Boolean {
        val urls: JsonArray = apiConfig.optJsonArray("urls")
        if (urls.size() == 0) {
            return false
        }

        for (element in urls) {
            // Spaces are encoded only for this match, so such entries still count. The stored
            // string is left as it is.
            val url = element.asStringOrDefault("").replace(" ", "%20")
            if (Patterns.WEB_URL.matcher(url).matches()) {
                return true
            }
        }

        return false
    }

    /**
     * Check if we need to update.
     * @return 1 for a forced update, 2 for an optional update, 0 otherwise
     */
    @JvmStatic
    fun checkUpdate(allLicenceConfigs: JsonObject): Int {
        // Stays 0 when checks are disabled. A forced update wins over an optional one, so 2 is
        // returned only when the forced test fails.
        var result = 0
        if (UpdatePolicy.isCheckEnabled()) {
            val mfLicence = selectLicenseConfig(allLicenceConfigs)
            val forceUpdate = UpdatePolicy.isForced()
            if (isForcedUpdate(mfLicence, forceUpdate, MfBuildConfig.VERSION_CODE)) {
                result = 1
            } else if (isOptionalUpdate(mfLicence, MfBuildConfig.VERSION_CODE)) {
                result = 2
            }
        }
        return result
    }

    private fun selectLicenseConfig(licenseConfigs: JsonObject): JsonObject {
        return selectApiConfig(
            licenseConfigs,
            MfBuildConfig.LICENSE,
            Build.VERSION.SDK_INT
        )
    }

    /**
     * Gets the correct update for the SDK used in the device.
     * @param allLicenceConfigs A JSON with all the updates from the licence
     * @return the [UpdateDetails] of the selected update
     */
    @JvmStatic
    fun getUpdateDetails(allLicenceConfigs: JsonObject): UpdateDetails {
        val details = UpdateDetails()
        val mfSdkJson = selectLicenseConfig(allLicenceConfigs)

        // Entries are read only if at least one passed hasWebUrl. Then every raw entry that URL()
        // accepts is kept. Otherwise the checksum stays null.
        if (hasWebUrl(mfSdkJson)) {
            val urls: JsonArray = mfSdkJson.optJsonArray("urls")
            for (element in urls) {
                val url = element.asStringOrDefault("")
                try {
                    details.updateUrls.add(URL(url))
                } catch (e: MalformedURLException) {
                    // malformed urls are skipped
                }
            }
            details.checksum = mfSdkJson.optString("checksum")
        }

        return details
    }

    @JvmStatic
    fun isOptionalUpdate(updateJson: JsonObject, currVersionCode: Int): Boolean {
        if (hasWebUrl(updateJson)) {
            // A missing cutoff is 0, so no positive version code is ever below it. Example: cutoff
            // 120 and current 110 give an optional update.
            val cutoff = updateJson.optInt("cutoff", 0)

            return cutoff > currVersionCode
        }
        return false
    }

    @JvmStatic
    fun isForcedUpdate(updateJson: JsonObject, isLatestVersion: Boolean, currVersionCode: Int): Boolean {
        if (hasWebUrl(updateJson)) {
            val cutoff = updateJson.optInt("cutoff", 0)
            // A missing "build" falls back to this build's own version code. When both codes
            // match, current < latest is false, so no forced update.
            val latestVersion = updateJson.optInt("build", MfBuildConfig.VERSION_CODE)

            // Example: build 130 and cutoff 120. Version 125 is forced. Version 110 is forced only
            // when isLatestVersion is set; otherwise it falls through to the optional check.
            if (currVersionCode < latestVersion) {
                return isLatestVersion || (currVersionCode >= cutoff)
            }
        }
        return false
    }

    @JvmStatic
    fun reportUpdate(allLicenceConfigs: JsonObject) {
        ConfigReporter.report(allLicenceConfigs, updateSources)
    }

    /**
     * Return the correct api from array of available Apis in the json file.
     * If the latest version is less that the current version of the ap, than the latest version in the json file should be used.
     * @param allApiConfigs An Api json file from the server.
     * @param apiStream The api stream of the build.
     * @param apiVersion The version of the api we need.
     * @return [JsonObject] Return the correct api version.
     */
    fun selectApiConfig(
        allApiConfigs: JsonObject,
        apiStream: String,
        apiVersion: Int
    ): JsonObject {
        val api = allApiConfigs.optJsonObject(apiStream)
        val updates: JsonArray = api.get("apis").toJsonArray()
        var highestUpdate: JsonObject? = null

        val size = updates.size()

        // Entries are sorted ascending by "version", with a missing one counted as 0. The first
        // entry at or above apiVersion wins, else the last and highest. Example: versions 21, 26,
        // 30 give 26 for apiVersion 24 and 30 for 33.
        updates
            .sortedWith(
                Comparator { objFirst, objSecond ->
                    compareValues(
                        objFirst.optInt("version", 0),
                        objSecond.optInt("version", 0)
                    )
                }
            )
            .forEachIndexed { index, element ->
                if (highestUpdate == null) {
                    if (apiVersion <= element.optInt("version", 0)) {
                        highestUpdate = element.optJsonObject("sh")
                    } else if (index == size - 1 && apiVersion > element.optInt("version", 0)) {
                        highestUpdate = element.optJsonObject("sh")
                    }
                }
            }

        // An empty "apis" array leaves highestUpdate null, so the stream's own "sh" object is
        // used.
        return highestUpdate ?: api.optJsonObject("sh")
    }

    /**
     * Details of an available update.
     * @property [updateUrls] the list of urls from where to download the update.
     * @property [checksum] the checksum of the file to download.
     */
    data class UpdateDetails(
        val updateUrls: ArrayList<URL> = arrayListOf(),
        var checksum: String? = null
    )
}
