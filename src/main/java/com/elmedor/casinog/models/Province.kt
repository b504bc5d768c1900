package com.elmedor.casinog.models

/** A province or state of a country, as its players pick it. */
data class Province(val code: String, val name: String, val countryCode: String)
