/*
 * Builds a request body holding one or more addresses, each converted from a LoqateFullAddress.
 * Both factory methods create an empty model through the private constructor, then append one
 * converted Address per input, in input order. They share one private converter, which splits the
 * label into lines for the numbered address fields. The converter copies city, admin area, ISO3
 * country, postal code and building number into their matching fields, and every other field keeps
 * its empty default.
 */
package com.elmedor.casinog.models.loqate

class LoqateRequestModel private constructor() {
    private val key = "LOQATE_API_KEY"
    private val geoCode = true
    /**
     * Only the factory methods fill this list, and the private constructor means every instance is
     * built through them.
     */
    private val addresses = ArrayList<Address>()

    /**
     * Every field defaults to an empty string, so the converter names only the fields it has
     * values for.
     */
    class Address (
        val address: String = "",
        val address1: String = "",
        val address2: String = "",
        val address3: String = "",
        val address4: String = "",
        val address5: String = "",
        val address6: String = "",
        val address7: String = "",
        val address8: String = "",
        val country: String = "",
        val superAdministrativeArea: String = "",
        val administrativeArea: String = "",
        val subAdministrativeArea: String = "",
        val locality: String = "",
        val dependentLocality: String = "",
        val doubleDependentLocality: String = "",
        val thoroughfare: String = "",
        val dependentThoroughfare: String = "",
        val building: String = "",
        val premise: String = "",
        val subBuilding: String = "",
        val postalCode: String = "",
        val organization: String = "",
        val postBox: String = ""
    )

    companion object {
        fun createFrom(fullAddress: LoqateFullAddress): LoqateRequestModel {
            val model = LoqateRequestModel()
            model.addresses.add(createAddress(fullAddress))
            return model
        }

        // An empty list yields a model with no addresses.
        fun createFrom(fullAddressList: List<LoqateFullAddress>): LoqateRequestModel {
            val model = LoqateRequestModel()
            fullAddressList.forEach {
                val address = createAddress(it)
                model.addresses.add(address)
            }
            return model
        }

        private fun createAddress(fullAddress: LoqateFullAddress): Address {
            val city = fullAddress.city
            var address1: String = ""
            var address2: String = ""
            var address3: String = ""
            var address4: String = ""
            var address5: String = ""
            var address6: String = ""
            var address7: String = ""
            var address8: String = ""
            // Label lines fill address1 to address7 by position, and every line from the eighth
            // onward overwrites address8, so a ten-line label leaves the tenth line there. A label
            // with no newline lands whole in address1.
            fullAddress.label.split("\n").forEachIndexed { index,line ->
                when(index) {
                    0 -> address1 = line
                    1 -> address2 = line
                    2 -> address3 = line
                    3 -> address4 = line
                    4 -> address5 = line
                    5 -> address6 = line
                    6 -> address7 = line
                    else -> address8 = line
                }
            }
            val adminAreaName = fullAddress.adminAreaName
            val countryISO3 = fullAddress.countryISO3
            val postalCode = fullAddress.postalCode
            val buildingNumber = fullAddress.buildingNumber
            // The city goes into the unnumbered address field, not into locality.
            val addr = Address(address = city,
                address1 = address1,
                address2 = address2,
                address3 = address3,
                address4 = address4,
                address5 = address5,
                address6 = address6,
                address7 = address7,
                address8 = address8,
                country = countryISO3,
                administrativeArea = adminAreaName,
                building = buildingNumber,
                postalCode = postalCode)
            return addr
        }
    }
}
