package com.elmedor

import com.elmedor.casinog.App
import com.elmedor.casinog.models.City
import com.elmedor.casinog.models.Province
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfRAMService
import java.util.Locale
import ro.elmedor.casino.R

/** The provinces and states players sign up in, from the bundled list (raw/provinces). */
object ProvinceUtils {

    private val all: List<Province> by lazy {
        val text = App.getContext().resources.openRawResource(R.raw.provinces).reader().use { it.readText() }
        MfJson.parseObject(text).entrySet().flatMap { (country, provinces) ->
            provinces.asJsonObject.entrySet().map { (code, name) -> Province(code, name.asString, country) }
        }
    }

    /** The provinces of the country, or of every country when none is given. */
    fun provinces(countryCode: String? = null): List<Province> =
        if (countryCode == null) all else all.filter { it.countryCode.equals(countryCode, ignoreCase = true) }

    /** Whether the province lies in the country; no province lies in any. */
    fun isProvinceInCountry(countryCode: String?, province: Province?): Boolean =
        province != null && province.countryCode.equals(countryCode, ignoreCase = true)

    /** The country's name (in English) for its ISO code; an unknown code stays as it is. */
    fun countryName(countryCode: String): String = Locale("", countryCode).getDisplayCountry(Locale.ENGLISH)
}

/**
 * The province the player signs up in must be one of the provinces of the player's country that
 * the configuration does not forbid ("forbiddenProvinces"); in a country without provinces, none
 * is asked for.
 */
object ProvinceValidator {
    @JvmStatic
    fun isValidCode(code: String?): Boolean {
        val provinces = ProvinceUtils.provinces(MfRAMService.getInstance().userInfoCountryCode ?: "")
        return provinces.isEmpty() || provinces.any { it.code == code } &&
            MfJson.toStringList(AppConfig.instance.forbiddenProvinces).none { it.equals(code, ignoreCase = true) }
    }
}

/**
 * Finds the provinces and towns the player's data names, by name or code, in the bundled lists
 * (raw/provinces and raw/cities).
 */
object LocationRepository {

    private val cities: List<City> by lazy {
        val text = App.getContext().resources.openRawResource(R.raw.cities).reader().use { it.readText() }
        MfJson.parseObject(text).entrySet().flatMap { (country, provinces) ->
            provinces.asJsonObject.entrySet().flatMap { (province, names) ->
                MfJson.toStringList(names.asJsonArray).map { City(it, province.ifEmpty { null }, country) }
            }
        }
    }

    /** The province with the name or code; null for none. */
    fun findProvince(nameOrCode: String?): Province? =
        ProvinceUtils.provinces().find { it.code.equals(nameOrCode, ignoreCase = true) || it.name.equals(nameOrCode, ignoreCase = true) }

    /** The towns of the country, within the province when one is given. */
    fun cities(countryCode: String?, provinceCode: String?): List<City> =
        cities.filter { it.countryCode.equals(countryCode, ignoreCase = true) && (provinceCode == null || it.provinceCode == provinceCode) }

    /** The town with the name in the country (and province); null for none. */
    fun findCity(name: String?, countryCode: String?, provinceCode: String?): City? =
        cities(countryCode, provinceCode).find { it.name.equals(name, ignoreCase = true) }
}
