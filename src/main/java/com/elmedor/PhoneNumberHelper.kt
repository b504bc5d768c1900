package com.elmedor

import com.elmedor.casinog.models.PhoneCodeInfo
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

/**
 * Mobile numbers of the forms, by libphonenumber: a number is typed without its country's calling
 * code, which the chooser gives; a country's trunk prefix (the "0" of a national number) is not
 * part of it.
 */
object PhoneNumberHelper {
    private val util: PhoneNumberUtil get() = PhoneNumberUtil.getInstance()

    @JvmStatic
    fun getForbiddenPrefix(countryCode: String?): String = util.getNddPrefixForRegion(countryCode, true).orEmpty()

    @JvmStatic
    fun hasForbiddenPrefix(countryCode: String?): Boolean = getForbiddenPrefix(countryCode).isNotEmpty()

    /** The number in international form ("+35699000002"); throws when it is no number of the country. */
    @JvmStatic
    fun normalizePhoneNumber(number: String, info: PhoneCodeInfo): String =
        util.format(util.parse(number, info.countryCode), PhoneNumberUtil.PhoneNumberFormat.E164)

    /** The number as shown beside its calling code: grouped, or as digits while it is not fully written. */
    @JvmStatic
    fun formatPhoneNumber(normalized: String, info: PhoneCodeInfo, group: Boolean): String {
        val number = util.parse(normalized, info.countryCode)
        return if (group) {
            util.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).removePrefix("+${number.countryCode}").trim()
        } else {
            util.getNationalSignificantNumber(number)
        }
    }

    /** A stored number in international form; null when there is none. */
    @JvmStatic
    fun parsePhoneNumber(number: String): PhoneNumber? =
        if (number.isBlank()) null else runCatching { util.parse(number, null) }.getOrNull()

    @JvmStatic
    fun phoneCodeInfoOf(number: PhoneNumber): PhoneCodeInfo? =
        util.getRegionCodeForNumber(number)?.let { PhoneCodeInfo(it, "+${number.countryCode}") }

    @JvmStatic
    fun phoneCodeInfoForCountry(countryCode: String?): PhoneCodeInfo? =
        util.getCountryCodeForRegion(countryCode).takeIf { it != 0 }?.let { PhoneCodeInfo(countryCode!!, "+$it") }

    /** Every country the chooser offers, by name. */
    @JvmStatic
    fun allPhoneCodes(): List<PhoneCodeInfo> =
        util.supportedRegions.mapNotNull { phoneCodeInfoForCountry(it) }.sortedBy { java.util.Locale("", it.countryCode).displayCountry }
}
