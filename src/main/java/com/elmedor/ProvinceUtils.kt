package com.elmedor

import com.elmedor.casinog.App
import com.elmedor.casinog.models.Province
import com.elmedor.mf.MfJson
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
}
