/*
 * Builds the map of user data fields sent as an update from a form's R2DData. It walks the
 * saveUserData entries, takes the form's value for each type marked true and stores it as text
 * under that type.
 */
package com.elmedor

import com.elmedor.casinog.models.R2DData
import com.elmedor.mpsrv.MapUserDataUpdateToString
import com.elmedor.mpsrv.PYRUserDataUpdateType
import java.util.Calendar

/**
 * The user data update a form sends: the fields its widgets marked in R2DData.saveUserData, each
 * with the value the form holds for it.
 */
object CountryConfig {

    @JvmStatic
    fun buildUpdateUserData(data: R2DData?): MapUserDataUpdateToString {
        val update = MapUserDataUpdateToString()
        // A null form gives an empty update rather than failing.
        if (data == null) return update
        // The birth date is read in the device's default time zone, so day, month and year are
        // those of the local calendar.
        val birth = data.dateOfBirth?.let { date -> Calendar.getInstance().apply { time = date } }
        for ((type, save) in data.saveUserData) {
            if (!save) continue
            val value = when (type) {
                PYRUserDataUpdateType.PYRUPD_Email -> data.email
                PYRUserDataUpdateType.PYRUPD_MobilePhone -> data.mobileNumber
                PYRUserDataUpdateType.PYRUPD_DateOfBirthDay -> birth?.get(Calendar.DAY_OF_MONTH)?.toString()
                // Calendar months start at 0, so March (2) is sent as "3".
                PYRUserDataUpdateType.PYRUPD_DateOfBirthMonth -> birth?.let { (it.get(Calendar.MONTH) + 1).toString() }
                PYRUserDataUpdateType.PYRUPD_DateOfBirthYear -> birth?.get(Calendar.YEAR)?.toString()
                PYRUserDataUpdateType.PYRUPD_City -> data.town
                PYRUserDataUpdateType.PYRUPD_Street -> data.addressLine1
                PYRUserDataUpdateType.PYRUPD_StreetName -> data.streetName
                PYRUserDataUpdateType.PYRUPD_HouseNumber -> data.houseNumber
                PYRUserDataUpdateType.PYRUPD_ZipCode -> data.postcode
                PYRUserDataUpdateType.PYRUPD_StateCode -> data.region
                PYRUserDataUpdateType.PYRUPD_SecondLastName -> data.secondLastName
                PYRUserDataUpdateType.PYRUPD_Community -> data.community
                PYRUserDataUpdateType.PYRUPD_Citizenship -> data.citizenship
                PYRUserDataUpdateType.PYRUPD_NationalDocument -> data.nationalDocument
            }
            // A marked field whose value is null, such as a missing birth date, is left out of the
            // update.
            value?.let { update[type] = it }
        }
        return update
    }
}
