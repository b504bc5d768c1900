package com.elmedor

import com.elmedor.casinog.models.R2DData
import com.elmedor.mpsrv.MapUserDataUpdateToString
import com.elmedor.mpsrv.PYRUserDataUpdateType

/**
 * The player's data as the sign-up forms ask for it and send it. The market flags tell the address
 * form which fields and labels the addresses of the session's licence (site) use.
 */
class UserDataMapper {

    /** The Spanish site's national document is the DNI; the other sites' is the Romanian CNP. */
    fun usesDni(): Boolean = SiteConfig.instance.currentSite() == SpainSite

    /** The Spanish site checks the NIE of the players of another country. */
    fun checksNie(): Boolean = SiteConfig.instance.currentSite() == SpainSite

    /** The citizenship page's data as a user data update: the fields the data holds. */
    fun toUserDataUpdate(data: R2DData?): MapUserDataUpdateToString = MapUserDataUpdateToString().also { update ->
        if (data == null) return@also
        mapOf(
            PYRUserDataUpdateType.PYRUPD_SecondLastName to data.secondLastName,
            PYRUserDataUpdateType.PYRUPD_Community to data.community,
            PYRUserDataUpdateType.PYRUPD_Citizenship to data.citizenship,
            PYRUserDataUpdateType.PYRUPD_NationalDocument to data.nationalDocument
        ).forEach { (type, value) -> if (value != null) update[type] = value }
    }

    companion object {
        @JvmStatic
        val instance = UserDataMapper()

        private fun market(): String = AppConfig.getCurrent().code

        /** Irish addresses: the Eircode finds the address, and the region is the county. */
        @JvmStatic
        fun isEircodeMarket() = market() == "ie"

        /** The street name and the house number are asked apart. */
        @JvmStatic
        fun isStreetAndNumberMarket() = market() in setOf("es", "pt", "it")

        /** Addresses without a region (county, province or state). */
        @JvmStatic
        fun isNoRegionMarket() = market() == "uk"

        /** The town field is labelled "City" (not "Town/city", as in the British Isles). */
        @JvmStatic
        fun isCityLabelMarket() = market() !in setOf("uk", "ie")

        /** The region is a department. */
        @JvmStatic
        fun isDepartmentMarket() = market() == "fr"

        /** The region is a province picked from the country's list. */
        @JvmStatic
        fun isProvinceMarket() = market() in setOf("es", "it", "caon")

        /** The region is labelled province, without a list to pick from. */
        @JvmStatic
        fun isProvinceLabelMarket() = market() in setOf("pt", "ro")

        /** The region is a state or province of the countries of the site (e.g. the US and Canada). */
        @JvmStatic
        fun isStateProvinceMarket() = market() == "com"

        /** The region is a state or a province, as the player's country has. */
        @JvmStatic
        fun isStateOrProvinceMarket() = market() == "eu"

        /** American addresses: a zip code and a state or district. */
        @JvmStatic
        fun isZipCodeMarket() = market() == "usnj"

        /** The postcode starts with a prefix that the configuration gives (its "postcode_limits"). */
        @JvmStatic
        fun isPostcodePrefixMarket() = AppConfig.instance.postcodeValidationConfig.prefix != null
    }
}
