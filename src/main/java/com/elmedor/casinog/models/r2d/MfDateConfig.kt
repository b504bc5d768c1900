package com.elmedor.casinog.models.r2d

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date entry of the registration forms: the input pattern and its hint, the date that pads a
 * partial entry, and the accepted ages.
 */
class MfDateConfig(val pattern: String, val hint: String, val padding: String, val minAge: Int, val maxAge: Int) {

    val format: SimpleDateFormat
        get() = SimpleDateFormat(pattern, Locale.getDefault())
}
