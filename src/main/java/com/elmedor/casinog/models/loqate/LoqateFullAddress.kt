package com.elmedor.casinog.models.loqate

/**
 * A whole address as the address lookup gives it for one of its ids: the label is the address's
 * lines, one a line.
 */
data class LoqateFullAddress(
    val id: String = "",
    val label: String = "",
    val street: String = "",
    val buildingNumber: String = "",
    val streetAddress: String = "",
    val city: String = "",
    val provinceName: String = "",
    val adminAreaName: String = "",
    val postalCode: String = "",
    val countryISO3: String = ""
)
