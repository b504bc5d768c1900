package com.elmedor

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The country the device is in: the mobile network's, else the SIM's, else the locale's, as an
 * upper-case ISO code ("" when none is known).
 */
object CountryDetector {

    @JvmStatic
    fun getCountry(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val country = listOfNotNull(telephony?.networkCountryIso, telephony?.simCountryIso, Locale.getDefault().country)
            .firstOrNull { it.isNotEmpty() }
        return country.orEmpty().uppercase(Locale.ROOT)
    }
}
