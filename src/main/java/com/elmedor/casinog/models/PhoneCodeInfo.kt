package com.elmedor.casinog.models

/**
 * A country of the phone code chooser: its ISO code and its calling code ("+44").
 */
data class PhoneCodeInfo(val countryCode: String, val phoneCode: String)
