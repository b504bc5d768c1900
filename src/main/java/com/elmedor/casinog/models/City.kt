package com.elmedor.casinog.models

/** A town players sign up in, in the province (when its country has them) and country it lies in. */
data class City(val name: String, val provinceCode: String?, val countryCode: String)
